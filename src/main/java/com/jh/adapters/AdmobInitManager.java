/*
 * Starts the Google Mobile Ads SDK at most once through a process-wide singleton and answers every
 * init request with success.
 */
package com.jh.adapters;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public class AdmobInitManager extends SdkInitManager {
    private static final AdmobInitManager instance = new AdmobInitManager();

    public static AdmobInitManager getInstance() {
        return instance;
    }

    /**
     * Synchronized so two callers cannot both see initialized as false; the listener must be
     * non-null and always hears success with a null result.
     */
    public synchronized void initSDK(Context context, String appId, InitListener listener) {
        if (!initialized) {
            MobileAds.initialize(context);
            initialized = true;
        }
        listener.onInitSucceed(null);
    }
}
