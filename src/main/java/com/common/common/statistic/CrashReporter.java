package com.common.common.statistic;

import android.util.Log;

/**
 * Reports a fault that the SDK caught to the crash log.
 */
public class CrashReporter {
    public static void report(Throwable throwable) {
        Log.e("COM-CrashReporter", throwable.getMessage(), throwable);
    }
}
