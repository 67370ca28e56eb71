package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK, an ad service that can't be had here: an ad error.
 */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
