package com.common.account.bean;

/**
 * An account that the user signs in with: its login type and its id there.
 */
public class LoginAccountInfo {
    private final String loginType;
    private final String account;

    public LoginAccountInfo(String loginType, String account) {
        this.loginType = loginType;
        this.account = account;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getAccount() {
        return account;
    }
}
