/*
 * Parse outcome of a request: either a typed result or a VolleyError. isSuccess tests only whether
 * the error is null. NetExecutor uses this to choose between deliverResponse and the retry or
 * error path.
 */
package com.common.net;

public class NetResult<T> {

    /**
     * When true, NetExecutor still delivers the result but does not add the "done" marker.
     */
    public boolean intermediate = false;

    public final T result;

    public final VolleyError error;

    private NetResult(T result, NetOptions options) {
        this.result = result;
        this.error = null;
    }

    private NetResult(VolleyError error) {
        result = null;
        this.error = error;
    }

    public static <T> NetResult<T> failure(VolleyError error) {
        return new NetResult<T>(error);
    }

    public static <T> NetResult<T> success(T result, NetOptions options) {
        return new NetResult<T>(result, options);
    }

    /**
     * 应答是否成功
     */
    public boolean isSuccess() {
        return error == null;
    }

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
