/*
 * Shared helpers for the account code: logging under the COM-Account tag, toasts, string resources
 * looked up by name, and the login type list from the online config.
 */
package com.common.account.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.common.UserAppHelper;
import com.common.common.config.OnlineConfig;
import com.common.common.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountHelper {
    private static final AccountHelper instance = new AccountHelper();

    public static AccountHelper getInstance() {
        return instance;
    }

    public static void log(String msg) {
        Logger.log("COM-Account", msg);
    }

    public void showToast(String msg) {
        Toast.makeText(UserAppHelper.curApp(), msg, Toast.LENGTH_SHORT).show();
    }

    /** The app's string resource of the name. */
    public String getString(String name) {
        Context app = UserAppHelper.curApp();
        // getIdentifier returns 0 for an unknown name, and getString then throws rather than
        // returning a blank.
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    /** The login types that the online config's login_types offers, in its order. */
    public List<String> getLoginTypes() {
        String types = OnlineConfig.getParam("login_types");
        // Example: login_types "0,1,5" gives ["0","1","5"]; items are not trimmed, and the list
        // from Arrays.asList has a fixed size.
        return TextUtils.isEmpty(types) ? new ArrayList<String>() : Arrays.asList(types.split(","));
    }
}
