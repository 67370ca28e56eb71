package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK, an ad service that can't be had here: the paid-event listener.
 */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
