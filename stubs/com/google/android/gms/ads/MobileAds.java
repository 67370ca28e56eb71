package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob SDK, an ad service that can't be had here: its start, which the stand-in needs nothing for.
 */
public class MobileAds {
    public static void initialize(Context context) {
    }
}
