/*
 * UserApp registers this lifecycle callback, so it records the most recent BaseAct activity that
 * was created or resumed. Activities that are not BaseAct leave the record unchanged, and
 * callbacks with nothing to do are left empty.
 */
package com.common.common.act.v2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.common.common.act.BaseAct;

/**
 * Keeps the BaseAct that is current: set when it is created or resumed, cleared when it is destroyed.
 */
public class ActManager implements Application.ActivityLifecycleCallbacks {
    private static final ActManager instance = new ActManager();
    private BaseAct currentAct;

    public static ActManager getInstance() {
        return instance;
    }

    public BaseAct getCurrentAct() {
        return currentAct;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Creation counts as a resume, so the activity is current even before its first onResume.
        onActivityResumed(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof BaseAct) {
            currentAct = (BaseAct) activity;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The identity check means that destroying any other activity keeps the record. After the
        // current activity is destroyed, the record stays null until some BaseAct is created or
        // resumed.
        if (currentAct == activity) {
            currentAct = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
