/*
 * Registers itself with UserAppHelper, then builds and starts a task chain whose steps run in this
 * order: permission check, SDK init, force-update check, upgrade display, certification check and
 * the pay first-scene step. It forwards permission results to PermissionChecker and activity
 * results to LoginNotifier. It tells statistics when it stops and clears itself from UserAppHelper
 * when destroyed.
 */
package com.common.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import account.login.LoginNotifier;
import app.gametask.TaskChain;
import app.gametask.interceptor.CertificationCheckInterceptor;
import app.gametask.interceptor.ForceUpdateCheckInterceptor;
import app.gametask.interceptor.PayFirstSceneInterceptor;
import app.gametask.interceptor.PermissionCheckInterceptor;
import app.gametask.interceptor.SdkInitInterceptor;
import app.gametask.interceptor.UpgradeShowInterceptor;
import com.common.common.UserAppHelper;
import com.common.common.act.BaseAct;
import com.common.common.permission.PermissionChecker;
import com.common.common.statistic.StatisticsAgent;
import com.common.common.utils.Logger;

/**
 * The game's main activity: it sets the first-scene task chain going.
 */
public class MainGameAct extends Activity implements BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("COM-MainGameAct", "MainGameAct onCreate");
        // Done before proceed() so the activity is already registered when the first step of the
        // chain runs.
        UserAppHelper.getInstance().setMainAct(this);
        new TaskChain.Builder()
                .add(new PermissionCheckInterceptor())
                .add(new SdkInitInterceptor())
                .add(new ForceUpdateCheckInterceptor())
                .add(new UpgradeShowInterceptor())
                .add(new CertificationCheckInterceptor())
                .add(new PayFirstSceneInterceptor())
                .build()
                .proceed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code is passed on; the permission names and grant results are not
        // forwarded.
        PermissionChecker.onRequestPermissionsResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginNotifier.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop runs whenever this activity leaves the screen, and each such stop is reported as
        // the app going to the background.
        StatisticsAgent.getInstance().onAppSwitchedToBackground();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points at this instance, so destroying an older MainGameAct
        // cannot unset a newer one that has already registered itself.
        if (UserAppHelper.getInstance().getMainAct() == this) {
            UserAppHelper.getInstance().setMainAct(null);
        }
        super.onDestroy();
    }

    @Override
    public Activity getAct() {
        return this;
    }
}
