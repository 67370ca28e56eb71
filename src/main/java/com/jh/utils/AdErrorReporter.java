/*
 * Keeps one running failure count in a process-wide singleton and logs each failure with it; both
 * methods are synchronized so the count stays consistent across threads.
 */
package com.jh.utils;

/**
 * Reports the ad load errors that follow one another, until a load succeeds.
 */
public class AdErrorReporter {
    private static final AdErrorReporter instance = new AdErrorReporter();
    private int failedInARow;

    public static AdErrorReporter getInstance() {
        return instance;
    }

    public synchronized void reportErrorMsg(ErrorInfo info) {
        // After two failures and then a success, the next failure logs "1 in a row".
        failedInARow++;
        LogUtils.LogE("ad load error " + info.code + " " + info.msg + ", " + failedInARow + " in a row");
    }

    public synchronized void reportAdSuccess() {
        failedInARow = 0;
    }

    public static class ErrorInfo {
        final int code;
        final String msg;

        public ErrorInfo(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
