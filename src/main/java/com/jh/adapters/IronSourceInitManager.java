/*
 * Starts the IronSource SDK once per process and reads from the online config whether demand-only
 * mode is on.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;

import com.common.common.config.OnlineConfig;
import com.ironsource.mediationsdk.IronSource;

public class IronSourceInitManager extends SdkInitManager {
    private static final IronSourceInitManager instance = new IronSourceInitManager();

    public static IronSourceInitManager getInstance() {
        return instance;
    }

    /**
     * In demand-only mode, which the online config sets, the bidding adapters stay out.
     */
    public boolean isDemandMode() {
        // Only the exact value "1" turns the mode on; a missing or any other value leaves it off.
        return "1".equals(OnlineConfig.getParam("ironsourceDemandMode"));
    }

    public synchronized void initIronsourceJhSDK(Context context, String appKey, InitCallback callback) {
        if (!initialized) {
            // The context must be an Activity or the cast throws ClassCastException; callers after
            // the first get success without a second init.
            IronSource.init((Activity) context, appKey);
            initialized = true;
        }
        callback.onInitSuccess();
    }

    public interface InitCallback {
        void onInitSuccess();
    }
}
