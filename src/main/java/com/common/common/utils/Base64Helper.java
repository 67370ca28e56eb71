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
}
