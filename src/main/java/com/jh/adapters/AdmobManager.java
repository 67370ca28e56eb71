package com.jh.adapters;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

public class AdmobManager {
    /** The adapter name of a fill that AdMob serves itself, not through mediation. */
    public static final String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";
    private static final AdmobManager instance = new AdmobManager();

    public static AdmobManager getInstance() {
        return instance;
    }

    /**
     * @param extras network extras for the request; the adapters have none
     */
    public AdRequest getRequest(Context context, Bundle extras) {
        return new AdRequest.Builder().build();
    }
}
