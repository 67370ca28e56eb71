package com.common.common;

import android.app.Application;

import com.common.common.act.v2.ActManager;
import com.common.common.utils.Logger;

/**
 * The game's Application: the SDK's start.
 */
public class UserApp extends Application {
    private static UserApp app;

    public static UserApp curApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        registerActivityLifecycleCallbacks(ActManager.getInstance());
        // The first start records the installed version and the first play time.
        BaseActivityHelper.getInstallVersion(this);
        BaseActivityHelper.getFirstPlayTime(this);
        Logger.log("COM-UserApp", "UserApp onCreate");
    }
}
