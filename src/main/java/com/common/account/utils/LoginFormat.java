package com.common.account.utils;

/**
 * The login types. Each code is the index of its name in LoginManager's loginTypeNames; "-1" is the
 * automatic login with the stored token.
 */
public enum LoginFormat {
    ATM("-1", "自动"), TU("0", "游客"), PHONE("1", "手机"), MAIL("2", "邮箱"), QQ("3", "QQ"), WT("4", "微信"),
    FB("5", "Facebook"), GOOGLE("6", "谷歌"), HUAWEI("7", "huawei"), LINE("8", "Line"), GOOGLE_GAME_SERVICE("9", "谷歌游戏");

    private final String loginType;
    private final String displayName;

    LoginFormat(String loginType, String displayName) {
        this.loginType = loginType;
        this.displayName = displayName;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public static LoginFormat of(String loginType) {
        for (LoginFormat format : values()) {
            if (format.loginType.equals(loginType)) {
                return format;
            }
        }
        return null;
    }
}
