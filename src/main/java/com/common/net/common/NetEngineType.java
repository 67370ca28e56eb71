package com.common.net.common;

/**
 * HURL: Volley on HttpURLConnection (VolleyNetEngine); OKHTTP: OkHttpEngine.
 */
public enum NetEngineType {
    HURL, OKHTTP
}
