package com.common.common;

import android.content.Context;

import com.common.common.config.OnlineConfig;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;

import java.util.HashMap;
import java.util.Map;

public class BaseActivityHelper {
    /** The report channel of the SDK's own statistics in onNewEvent's platforms. */
    private static final int PLATFORM_STATISTICS = 1;

    public static String getOnlineConfigParams(String key) {
        return OnlineConfig.getParam(key);
    }

    /** The device's advertising id (OAID); empty, as no OAID provider is on the device. */
    public static String getOAID() {
        return "";
    }

    public static String getAdzConfigAppId() {
        return UserAppHelper.getMetaData(UserAppHelper.curApp(), "ADZ_APP_ID");
    }

    /** When the app was first started, in seconds; recorded on the first call, which the start makes. */
    public static String getFirstPlayTime(Context context) {
        String time = SharedPreferencesUtil.getInstance().getString("first_play_time", "");
        if (time.isEmpty()) {
            time = String.valueOf(System.currentTimeMillis() / 1000);
            SharedPreferencesUtil.getInstance().setString("first_play_time", time);
        }
        return time;
    }

    /** The app version that was installed first; recorded on the first call, which the start makes. */
    public static String getInstallVersion(Context context) {
        String version = SharedPreferencesUtil.getInstance().getString("install_version", "");
        if (version.isEmpty()) {
            version = UserAppHelper.getVersionName(context);
            SharedPreferencesUtil.getInstance().setString("install_version", version);
        }
        return version;
    }

    /** Whether the running version is the one that was installed first: a new user's. */
    public static boolean isInstallVersion(Context context) {
        return getInstallVersion(context).equals(UserAppHelper.getVersionName(context));
    }

    /**
     * Records the event with its params in the SDK's statistics when the platforms name them (1).
     */
    public static void onNewEvent(String eventId, Map<String, Object> params, int[] platforms) {
        for (int platform : platforms) {
            if (platform == PLATFORM_STATISTICS) {
                StatisticUtils.onNewEvent(eventId, params == null ? new HashMap<String, Object>() : new HashMap<>(params));
            }
        }
    }

    public static void onNewEvent(String eventId, int[] platforms) {
        onNewEvent(eventId, null, platforms);
    }
}
