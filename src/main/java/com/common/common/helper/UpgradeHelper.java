/*
 * showUpgradeDialog reports one of three codes to the callback: CODE_NOT_FETCHED before the online
 * config is fetched, CODE_NONE when there is no usable main activity or no newer version, and
 * otherwise CODE_SHOWN once the optional dialog is up. isNewer compares an integer setting with
 * the app's versionCode. showDialog builds the dialog in two modes, and ForceUpdateHelper uses
 * both isNewer and showDialog for the forced case. The store link in either mode opens the market
 * page for this package.
 */
package com.common.common.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.common.common.UserAppHelper;
import com.common.common.config.OnlineConfig;
import com.common.common.utils.Base64Helper;
import com.common.common.utils.Logger;
import com.common.route.upgrade.IUpgradeCallBack;

/**
 * Shows the upgrade dialog when the online config sets a newer version than the app's.
 */
public class UpgradeHelper {
    /**
     * Result codes passed to IUpgradeCallBack.showDialogCallback.
     */
    public static final int CODE_NONE = 0;
    public static final int CODE_NOT_FETCHED = 1;
    public static final int CODE_SHOWN = 2;
    private static final String TAG = "COM-UpgradeHelper";

    public static void showUpgradeDialog(IUpgradeCallBack callBack) {
        if (!OnlineConfig.isFetched()) {
            callBack.showDialogCallback(CODE_NOT_FETCHED);
            return;
        }
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        // No dialog is attempted on an absent or finishing activity; that case reports CODE_NONE,
        // as if no upgrade were needed.
        if (act == null || act.isFinishing() || !isNewer(act, "upgradeVersion")) {
            callBack.showDialogCallback(CODE_NONE);
            return;
        }
        showDialog(act, false);
        // The callback runs right after show and does not wait for the user's choice.
        callBack.showDialogCallback(CODE_SHOWN);
    }

    static boolean isNewer(Context context, String versionKey) {
        // Newer means strictly greater: a setting of "12" against versionCode 10 gives true, while
        // "10" gives false.
        int version = Base64Helper.parseInt(OnlineConfig.getParam(versionKey), 0);
        try {
            return version > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static void showDialog(final Activity act, boolean force) {
        Logger.log(TAG, force ? "显示强制升级弹窗" : "显示升级弹窗");
        final DialogInterface.OnClickListener openStore = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // If no app handles market: links, the exception is logged and the dialog is
                    // left as it is.
                    act.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + act.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Logger.log(TAG, "没有可打开的应用商店");
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(act)
                .setTitle("发现新版本")
                .setMessage(force ? "当前版本已停止使用，请更新后继续游戏" : "新版本已发布，是否现在更新？")
                .setCancelable(!force)
                .setPositiveButton("更新", openStore);
        // Only the optional dialog gets a later button; its null listener just dismisses.
        if (!force) {
            builder.setNegativeButton("稍后", null);
        }
        // getButton returns a button only after show has created the dialog, so the override below
        // must follow show.
        final AlertDialog dialog = builder.show();
        if (force) {
            // A forced dialog stays up: its button's own listener opens the store without closing it.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openStore.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
        }
    }
}
