/*
 * Names the default network engine type, the HttpURLConnection-based one.
 */
package com.common.net.common;

public class EngineDefaults {
    public static final NetEngineType DEFAULT_ENGINE = NetEngineType.HURL;
}
