package com.common.common.utils;

public class Base64Helper {

    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }

    /**
     * An ad value in micros as a plain decimal: 1500000 gives "1.5".
     */
    public static String valueMicrosToString(long micros) {
        return java.math.BigDecimal.valueOf(micros, 6).stripTrailingZeros().toPlainString();
    }

    public static int parseInt(String value) {
        return parseInt(value, -1);
    }

    /**
     * A status code as the game's custom-data callbacks take it: its text in Base64.
     */
    public static String encode(int code) {
        return android.util.Base64.encodeToString(String.valueOf(code).getBytes(), android.util.Base64.NO_WRAP);
    }

    /**
     * The SDK's login type of the game's: the game numbers the types from 102 (guest) to 111
     * (Google Play Games), the SDK from 0. A type outside that range is taken as the SDK's own.
     */
    public static String toLoginType(int gameType) {
        return gameType >= 102 && gameType <= 111 ? String.valueOf(gameType - 102) : String.valueOf(gameType);
    }

    public static String toLoginType(String gameType) {
        int type = parseInt(gameType, Integer.MIN_VALUE);
        return type == Integer.MIN_VALUE ? gameType : toLoginType(type);
    }
}
