package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK, an ad service that can't be had here: the value of a paid event.
 */
public class AdValue {
    public static final int PRECISION_ESTIMATED = 1;
    private final int precisionType;
    private final long valueMicros;

    public AdValue(int precisionType, long valueMicros) {
        this.precisionType = precisionType;
        this.valueMicros = valueMicros;
    }

    public int getPrecisionType() {
        return precisionType;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
