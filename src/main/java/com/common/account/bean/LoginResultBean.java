package com.common.account.bean;

/**
 * The account server's answer: the user that it signed in or changed.
 */
public class LoginResultBean {
    private final LoginDateBean data;

    public LoginResultBean(LoginDateBean data) {
        this.data = data;
    }

    public LoginDateBean getData() {
        return data;
    }
}
