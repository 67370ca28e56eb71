/*
 * Writes debug and error lines to Android's log under one shared tag.
 */
package com.jh.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "COM-Ads";

    public static void LogDByDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void LogE(String msg) {
        Log.e(TAG, msg);
    }
}
