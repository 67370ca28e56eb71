/*
 * Mutable request description that NetExecutor fills from a Request2 before handing it to an
 * engine. It holds the URL, the header map and the timeout, and GET and POST subclasses extend it.
 */
package com.common.net;

import java.util.Map;

public abstract class BaseNetRequest {
    private Map<String, String> headers;

    private String url;

    private long timeoutMs;

    /**
     * Keeps the map reference as given, without copying it.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setRetryCount(int retryCount) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    public String getUrl() {
        return url;
    }
}
