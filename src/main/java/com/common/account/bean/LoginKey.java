package com.common.account.bean;

/**
 * A third-party platform's app id for its sign-in.
 */
public class LoginKey {
    private final String platform;
    private final String appId;

    public LoginKey(String platform, String appId) {
        this.platform = platform;
        this.appId = appId;
    }

    @Override
    public String toString() {
        return platform + ":" + appId;
    }
}
