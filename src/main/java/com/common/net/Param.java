/*
 * Name/value pair for the common request parameters in NetConfig. Request2 turns these pairs into
 * the form body, and equals compares both fields.
 */
package com.common.net;

import android.text.TextUtils;

public final class Param {

    private String name;
    private String value;

    public Param(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {

        // Param is final, so this instanceof check accepts only exact Param instances.
        if (obj == null || !(obj instanceof Param)){
            return false;
        }

        Param p = (Param) obj;
        if (p == null)
            return false;

        // The null-safe comparison makes two null names, or two null values, equal.
        if (TextUtils.equals(p.getName(), getName()) && TextUtils.equals(p.getValue(), getValue())){
            return true;
        }
        return false;
    }

    public String getValue() {
        return value;
    }
}
