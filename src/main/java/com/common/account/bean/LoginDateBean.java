/*
 * Holds the token, user id and bound accounts; AccountService builds it from the server's answer,
 * and AccountStore reads it back with Gson from the stored JSON.
 */
package com.common.account.bean;

import java.util.List;

/**
 * The signed-in user: Gson writes and reads it as the stored user info.
 */
public class LoginDateBean {
    private final String token;
    private final String userId;
    private final List<LoginAccountInfo> accountInfo;

    public LoginDateBean(String token, String userId, List<LoginAccountInfo> accountInfo) {
        this.token = token;
        this.userId = userId;
        this.accountInfo = accountInfo;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public List<LoginAccountInfo> getAccountInfo() {
        return accountInfo;
    }

    @Override
    public String toString() {
        // Leaves out the token and prints only the number of accounts, zero when the list is null.
        return "LoginDateBean[userId=" + userId + ", accounts=" + (accountInfo == null ? 0 : accountInfo.size()) + "]";
    }
}
