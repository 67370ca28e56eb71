/*
 * Debug traces go through NetLog and so appear only in debug mode; errors always reach the log.
 */
package com.common.net.netlog;

import android.util.Log;

import com.common.net.NetLog;

public class Trace {
    public static void d(String tag, String msg) {
        NetLog.debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
