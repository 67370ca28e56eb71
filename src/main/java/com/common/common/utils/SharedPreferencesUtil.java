/*
 * Singleton wrapper over one private preferences file named common_sdk: each getter returns the
 * given default for a missing key, and each setter writes a single key.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.common.UserAppHelper;

/**
 * The SDK's own preferences.
 */
public class SharedPreferencesUtil {
    private static final SharedPreferencesUtil instance = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return instance;
    }

    /**
     * Looked up on every call rather than cached, so UserAppHelper must have a current application
     * whenever any getter or setter runs.
     */
    private SharedPreferences prefs() {
        return UserAppHelper.curApp().getSharedPreferences("common_sdk", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        // apply returns at once and writes to disk in the background; a read right after already
        // sees the new value, but a failed disk write is not reported to the caller.
        prefs().edit().putInt(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
