/*
 * Exception for request failures, optionally carrying the NetworkResponse2 it came from. Only the
 * constructor taking a response sets networkResponse; every other constructor leaves it null. The
 * network time can be set only from within this package.
 */
package com.common.net;

public class VolleyError extends Exception {

    public final NetworkResponse2 networkResponse;

    private long networkTimeMs;

    public VolleyError() {
        networkResponse = null;
    }

    public long getNetworkTimeMs() {
        return networkTimeMs;
    }

    void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }

    public VolleyError(NetworkResponse2 response) {
        this.networkResponse = response;
    }

    public VolleyError(String exceptionMessage) {
        super(exceptionMessage);
        this.networkResponse = null;
    }

    public VolleyError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        this.networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        this.networkResponse = null;
    }
}
