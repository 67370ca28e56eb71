package com.common.common.login;

import android.content.Context;

import com.common.account.bean.LoginAccountInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The signed-in user as the game reads it.
 */
public class UserInfo {
    private final String userId;
    private final String token;
    private final List<LoginAccountInfo> accounts;

    public UserInfo(String userId, String token, List<LoginAccountInfo> accounts) {
        this.userId = userId;
        this.token = token;
        this.accounts = accounts;
    }

    /**
     * The user as JSON: the app's package, the user id, the token and the accounts.
     */
    public String toString(Context context) {
        try {
            JSONArray accountArray = new JSONArray();
            for (LoginAccountInfo account : accounts) {
                accountArray.put(new JSONObject().put("loginType", account.getLoginType()).put("account", account.getAccount()));
            }
            return new JSONObject().put("pkg", context.getPackageName()).put("userId", userId).put("token", token)
                    .put("accounts", accountArray).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
