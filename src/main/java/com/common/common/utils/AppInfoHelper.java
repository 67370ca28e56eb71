package com.common.common.utils;

import android.content.Context;

import com.common.common.UserAppHelper;

/**
 * The app's id and the attribution that the attribution SDK gave the install; empty where there
 * is none.
 */
public class AppInfoHelper {

    public static String getAppId(Context context) {
        return UserAppHelper.getMetaData(context, "APP_ID");
    }

    public static String getAfid(Context context) {
        return SharedPreferencesUtil.getInstance().getString("af_uid", "");
    }

    public static String getCamp(Context context) {
        return SharedPreferencesUtil.getInstance().getString("af_campaign", "");
    }

    public static String getSiteId(Context context) {
        return SharedPreferencesUtil.getInstance().getString("af_site_id", "");
    }

    public static String getMedia(Context context) {
        return SharedPreferencesUtil.getInstance().getString("af_media_source", "");
    }
}
