package com.common.net.filedownload;

import android.content.Context;

/**
 * Keeps the application context for file downloads.
 */
public class DownloadHelper {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
