/*
 * Immutable header name/value pair with value equality. NetConfig holds lists of these, and
 * NetworkResponse2 turns such lists into its header map.
 */
package com.common.net;

import android.text.TextUtils;

public final class Header2 {

    private final String name;

    private final String value;

    public Header2(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null ||
                Header2.class != obj.getClass()) {
            return false;
        }
        Header2 h = (Header2) obj;
        // TextUtils.equals is null-safe, so two null names, or two null values, count as equal.
        return TextUtils.equals(name, h.name) && TextUtils.equals(value, h.value);

    }

    @Override
    public int hashCode() {
        // Combines the two fields as name.hashCode() * 31 + value.hashCode(), so equal pairs give
        // equal hashes.
        return name.hashCode() * 31 + value.hashCode();
    }

    /**
     * @return Header 的字符串形式
     */
    @Override
    public String toString() {
        return "Header[name=" + name + ",value=" + value + "]";
    }
}
