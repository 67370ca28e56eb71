package com.sdk.common.utils;

import com.common.common.utils.SharedPreferencesUtil;

/**
 * The attribution of the install, as the attribution SDK gave it.
 */
public class AFInfoUtils {
    private static final AFInfoUtils instance = new AFInfoUtils();

    public static AFInfoUtils getInstance() {
        return instance;
    }

    /** The media source that the install is attributed to; empty for none. */
    public String getAfChannel() {
        return SharedPreferencesUtil.getInstance().getString("af_media_source", "");
    }
}
