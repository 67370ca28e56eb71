package com.orhanobut.logger;

import android.util.Log;

/**
 * Stand-in for the logger library that the net engines call: it logs through android.util.Log as
 * its Settings say.
 */
public class Logger {
    private static Settings settings = new Settings();

    public static Settings init(String tag) {
        settings = new Settings();
        settings.tag = tag;
        return settings;
    }

    /** Logs a debug message. */
    public static void deGy(String message) {
        Settings current = settings;
        if (current.logLevel == LogLevel.NONE) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        if (current.showThreadInfo) {
            builder.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        builder.append(message);
        StackTraceElement[] trace = new Throwable().getStackTrace();
        for (int i = 1; i <= current.methodCount && i < trace.length; i++) {
            builder.append("\n  at ").append(trace[i]);
        }
        Log.d(current.tag, builder.toString());
    }
}
