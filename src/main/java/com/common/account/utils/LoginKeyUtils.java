/*
 * Builds a fresh map keyed "Wechat" and "QQ" on each call; an id whose meta-data is missing or
 * empty leaves its key out, so an app with neither gets an empty map.
 */
package com.common.account.utils;

import android.content.Context;
import android.text.TextUtils;

import com.common.account.bean.LoginKey;
import com.common.common.UserAppHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The WeChat and QQ app ids, from the manifest's meta-data WX_APPID and QQ_APPID.
 */
public class LoginKeyUtils {

    public static Map<String, LoginKey> getLoginKeys(Context context) {
        Map<String, LoginKey> keys = new HashMap<>();
        String wechat = UserAppHelper.getMetaData(context, "WX_APPID");
        if (!TextUtils.isEmpty(wechat)) {
            keys.put("Wechat", new LoginKey("Wechat", wechat));
        }
        String qq = UserAppHelper.getMetaData(context, "QQ_APPID");
        if (!TextUtils.isEmpty(qq)) {
            keys.put("QQ", new LoginKey("QQ", qq));
        }
        return keys;
    }
}
