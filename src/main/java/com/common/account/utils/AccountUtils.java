/*
 * Turns the online config's login types into LoginSupportItemInfo entries with display names,
 * dropping codes LoginFormat does not know, and forwards logging to AccountHelper.
 */
package com.common.account.utils;

import com.common.account.bean.LoginSupportItemInfo;

import java.util.ArrayList;
import java.util.List;

public class AccountUtils {
    private static final AccountUtils instance = new AccountUtils();

    public static AccountUtils getInstance() {
        return instance;
    }

    public static void log(String msg) {
        AccountHelper.log(msg);
    }

    public List<LoginSupportItemInfo> getLoginSupportList() {
        List<LoginSupportItemInfo> items = new ArrayList<>();
        for (String type : AccountHelper.getInstance().getLoginTypes()) {
            LoginFormat format = LoginFormat.of(type);
            // Example: login_types "0,x,5" yields items for 0 and 5 only.
            if (format != null) {
                items.add(new LoginSupportItemInfo(type, format.getDisplayName()));
            }
        }
        return items;
    }
}
