/*
 * Sends debug-level messages to the Android log, under the caller's tag or COM-Logger.
 */
package com.common.common.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "COM-Logger";

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
