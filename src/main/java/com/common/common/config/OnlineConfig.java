/*
 * fetch loads the bundled properties file and copies every entry as a string into the private
 * preferences file online_config, then sets a fetched flag. isFetched and getParam read that same
 * file through curApp. The upgrade, certification and host helpers read their settings through
 * getParam, and a key that was never fetched gives null.
 */
package com.common.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.common.UserAppHelper;
import com.common.common.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The online config. Its server can't be had: fetch takes the parameters from
 * online_config.properties, which ships with the app, and keeps them as a fetched config is kept.
 */
public class OnlineConfig {
    private static final String PREFS = "online_config";
    private static final String FETCHED = "online_config_fetched";

    public static void fetch(Context context) {
        Properties params = new Properties();
        try (InputStream in = OnlineConfig.class.getClassLoader().getResourceAsStream("online_config.properties")) {
            // The reader decodes UTF-8, so non-ASCII values load as written; Properties.load on a
            // bare stream would use ISO-8859-1 instead.
            params.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.log("COM-OnlineConfig", "在线参数获取失败：" + e);
            // On a read failure nothing is written and the fetched flag keeps its earlier value.
            return;
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : params.stringPropertyNames()) {
            editor.putString(key, params.getProperty(key));
        }
        // The flag goes through the same editor as the parameters, so a single apply commits them
        // together. Keys from an earlier fetch that are gone from the file are kept, because the
        // editor never clears.
        editor.putBoolean(FETCHED, true).apply();
    }

    public static boolean isFetched() {
        return prefs(UserAppHelper.curApp()).getBoolean(FETCHED, false);
    }

    public static String getParam(String key) {
        return prefs(UserAppHelper.curApp()).getString(key, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
