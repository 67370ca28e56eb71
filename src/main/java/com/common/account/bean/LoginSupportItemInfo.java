package com.common.account.bean;

/**
 * A login type that the game may offer: Gson writes it for the game.
 */
public class LoginSupportItemInfo {
    private final String loginType;
    private final String name;

    public LoginSupportItemInfo(String loginType, String name) {
        this.loginType = loginType;
        this.name = name;
    }
}
