package com.common.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's local config, which the app keeps on the device; a key it does not hold gives the
 * default.
 */
public class ConfigStore {
    private static SharedPreferences prefs() {
        return UserAppHelper.curApp().getSharedPreferences("config_store", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }
}
