package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK, an ad service that can't be had here: a load error.
 */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
