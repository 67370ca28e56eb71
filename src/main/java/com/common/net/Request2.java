/*
 * Base for a typed request. A subclass parses a NetworkResponse2 into NetResult<T> and delivers T,
 * while this class supplies the method, URL, headers, form-encoded body, timeout and retry state
 * that NetExecutor reads. Headers and body params come from NetManager's config, so
 * NetManager.init must run first. When useCsrfToken is enabled, one token made at construction is
 * appended to the URL, sent as the csrf-token header, and used to sign the body.
 */
package com.common.net;

import android.net.Uri;
import android.text.TextUtils;

import com.common.net.common.NetEngineType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Request2<T> {
    /* 请求应答监听 */
    private NetResult.ErrorListener errorListener;
    /* 是否请求取消 */
    private boolean canceled = false;
    /* 请求 host 的哈希值 */
    private final int hashCode;
    /* http 请求方式 */
    private final int method;
    /* 请求url */
    private final String originUrl;

    /**
     * When non-null, getUrl returns it in place of originUrl.
     */
    private String overrideUrl;

    /**
     * Stays null unless useCsrfToken returns true when the object is constructed.
     */
    private String csrfToken;

    /**
     * Guards reads of errorListener and canceled across threads.
     */
    private final Object lock = new Object();

    private RetryPolicy retryPolicy;

    /**
     * Null until getRetryCount resolves it; after that, only decrementRetry changes it.
     */
    private Integer retryCount;

    public Request2(int method, String url, NetResult.ErrorListener listener) {
        this.method = method;
        // useCsrfToken runs inside the constructor, before any subclass fields are set. An
        // override must not depend on those fields.
        if (useCsrfToken()) {
            csrfToken = CsrfHelper.generateToken();
            originUrl = CsrfHelper.appendToken(url, csrfToken);
        } else {
            originUrl = url;
        }
        this.errorListener = listener;
        // Hashes the host of the URL as passed, before the token is appended.
        this.hashCode = hostHash(url);
    }

    protected boolean useCsrfToken() {
        return false;
    }


    /**
     * Produces "k=v&" for every entry, with a trailing '&'. URLEncoder turns spaces into '+', so
     * {a: "x y"} gives "a=x+y&". A null key or value throws IllegalArgumentException. Entry order
     * follows the map's iteration order.
     */
    private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    throw new IllegalArgumentException(
                            String.format("Request#getParams() or Request#getPostParams() returned a map " +
                                    "containing a null key or value: (%s, %s). All keys " +
                                    "and values must be non-null.", entry.getKey(), entry.getValue()));
                }
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    public String getCsrfToken() {
        return csrfToken;
    }

    /**
     * Defaults to the engine type in the global config; a subclass can override it to choose an
     * engine for each request.
     */
    protected NetEngineType getEngine() {
        return NetManager.getInstance().getEngineType();
    }

    /**
     * A null or empty URL, or one with no host, gives 0.
     */
    private static int hostHash(String url) {
        int hashCode = 0;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String host = uri.getHost();
                if (host != null) {
                    hashCode = host.hashCode();
                }
            }
        }
        return hashCode;
    }

    protected abstract void deliverResponse(T response);

    protected abstract NetResult<T> parseNetworkResponse(NetworkResponse2 networkResponse);

    void addMarker(String tag) {

    }

    protected String getParamsEncoding() {
        return "UTF-8";
    }

    /**
     * Builds a new map from the common params, so a repeated name keeps its last value. It returns
     * null when the config has no param list, which leads getBody to return null.
     */
    protected Map<String, String> getParams() throws AuthFailureError {
        List<Param> paramList = NetManager.getInstance().getConfig().getParams();
        if (paramList != null){
            Map<String, String> params = new HashMap<String, String>();
            for (Param p : paramList){
                params.put(p.getName(), p.getValue());
            }
            return params;
        }
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /**
     * An empty or null param map gives a null body. In CSRF mode the encoded form is signed with
     * the token, and both conversions between bytes and String use the platform default charset.
     */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            if (useCsrfToken()) {
                byte[] bDatas = encodeParams(params, getParamsEncoding());
                String sDatas = new String(bDatas);
                String postBody = CsrfHelper.sign(sDatas, getCsrfToken());
                return postBody.getBytes();
            }
            return encodeParams(params, getParamsEncoding());
        }
        return null;
    }

    public Request2<T> setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    protected int getMaxRetries() {
        return 0;
    }

    /**
     * Calling this also fixes the retry count through getRetryCount.
     */
    final boolean shouldRetry() {
        return getRetryCount() > 0;
    }

    /**
     * Resolved once, on first call, from the policy's retry count if a policy is set, otherwise
     * from getMaxRetries, which is 0 by default. A later setRetryPolicy call no longer changes the
     * count.
     */
    final int getRetryCount() {
        if (this.retryCount == null) {
            if (this.retryPolicy != null) {
                this.retryCount = this.retryPolicy.getCurrentRetryCount();
            } else {
                this.retryCount = getMaxRetries();
            }
        }
        return retryCount;
    }

    /**
     * The count never drops below 0.
     */
    final void decrementRetry() {
        if (getRetryCount() > 0) {
            retryCount--;
        } else {
            retryCount = 0;
        }
    }

    public String getUrl() {
        return overrideUrl != null ? overrideUrl : originUrl;
    }

    @Override
    public String toString() {
        // The suffix is the host hash in hex; for example, a hash of 255 gives "0xff". A canceled
        // request is prefixed with "[X] ".
        String trafficStatsTag = "0x" + Integer.toHexString(getHashCode());
        return (isCanceled() ? "[X] " : "[ ] ")
                + getUrl() + " " + trafficStatsTag;
    }

    /**
     * Without a retry policy this returns 0.
     */
    protected long getTimeoutMs() {
        return retryPolicy != null ? retryPolicy.getCurrentTimeout() : 0;
    }

    /**
     * Zero makes NetExecutor retry at once instead of scheduling.
     */
    protected long getRetryDelayMs() {
        return 0;
    }

    public int getHashCode() {
        return hashCode;
    }

    /**
     * Reads the listener under the lock and calls it outside the lock, so listener code never runs
     * while the lock is held. A null listener drops the error without logging it.
     */
    public void deliverError(VolleyError error) {
        NetResult.ErrorListener errorListener;
        synchronized (lock) {
            errorListener = this.errorListener;
        }
        if (errorListener != null) {
            NetLog.info("Com-NetLib", error.toString());
            errorListener.onErrorResponse(error);
        }
    }

    public int getMethod() {
        return method;
    }

    /**
     * Builds a new map on each call. A csrf-token entry is added last, so it overrides a common
     * header with the same name.
     */
    public Map<String, String> getHeaders() throws AuthFailureError {
        List<Header2> headers = NetManager.getInstance().getConfig().getHeaders();
        Map<String, String> headerMap = new HashMap<>();
        if (headers != null){
            for (Header2 h : headers){
                headerMap.put(h.getName(), h.getValue());
            }
        }

        if (useCsrfToken()) {
            headerMap.put("csrf-token", getCsrfToken());
        }
        return headerMap;
    }

    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }
}
