/*
 * Reads the user from SharedPreferences in two forms: the old JSON cache as a flat key map, and
 * the current token plus the Gson-stored LoginDateBean turned into a UserInfo. clear wipes only
 * the old cache; the current token and user info are left.
 */
package com.common.account.utils;

import com.common.account.bean.LoginDateBean;
import com.common.common.login.UserInfo;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The stored user: the current user info, and the cache of the earlier store ("login_user_info_current",
 * token and userId), which init clears.
 */
public class AccountStore {
    private static final String LEGACY_CACHE = "login_user_info_current";

    public Map<String, Object> readUserCache() {
        Map<String, Object> cache = new HashMap<>();
        String json = SharedPreferencesUtil.getInstance().getString(LEGACY_CACHE, "");
        try {
            // An empty or missing cache parses as "{}" and gives an empty map; malformed JSON is
            // logged and an empty map is returned.
            JSONObject object = new JSONObject(json.isEmpty() ? "{}" : json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                cache.put(key, object.get(key));
            }
        } catch (JSONException e) {
            AccountHelper.log("用户缓存解析失败：" + e);
        }
        return cache;
    }

    /** The stored user, or null when none is signed in. */
    public UserInfo getUserInfo() {
        // A missing token means signed out, even when user info JSON is still stored.
        if (SharedPreferencesUtil.getInstance().getString("dbt_login_token", "").isEmpty()) {
            return null;
        }
        String json = SharedPreferencesUtil.getInstance().getString("dbt_login_userInfo", "");
        LoginDateBean data = json.isEmpty() ? null : new Gson().fromJson(json, LoginDateBean.class);
        return data == null ? null : new UserInfo(data.getUserId(), data.getToken(), data.getAccountInfo());
    }

    public void clear() {
        SharedPreferencesUtil.getInstance().setString(LEGACY_CACHE, "");
    }
}
