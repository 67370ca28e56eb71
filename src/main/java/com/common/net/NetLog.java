package com.common.net;

import android.util.Log;

/**
 * The net library's log: info always, debug only in debug mode.
 */
public class NetLog {
    private static volatile boolean debug;

    public static void setDebug(boolean debug) {
        NetLog.debug = debug;
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
