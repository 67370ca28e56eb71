/*
 * Singleton that logs messages under its own tag and forwards named events to AppsFlyer.
 */
package com.common.third.manager;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.common.common.utils.Logger;

/**
 * Sends events to the attribution SDK.
 */
public class AfReportManager {
    private static final AfReportManager instance = new AfReportManager();

    public static AfReportManager getInstance() {
        return instance;
    }

    public static void log(String message) {
        Logger.log("COM-AfReportManager", message);
    }

    public void reportEvent(Context context, String eventName) {
        // The null map sends no event values, so only the event name is recorded.
        AppsFlyerLib.getInstance().logEvent(context, eventName, null);
    }
}
