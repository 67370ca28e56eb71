package com.common.net.image;

import com.common.net.NetworkResponse2;
import com.common.net.Request2;
import com.common.net.NetResult;
import com.common.net.netlog.HeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * A canned request for getting a string at a given URL and calling
 * back with the decoded text.
 */
public class StringDecodeRequest extends Request2<String> {

    /**
     * Guards reads of listener, which is not final.
     */
    private final Object lock = new Object();

    private NetResult.Listener<String> listener;


    public StringDecodeRequest(String url, NetResult.Listener<String> listener, NetResult.ErrorListener errorListener) {
        this(0, url, listener, errorListener);

    }


    @Override
    protected void deliverResponse(String response) {
        NetResult.Listener<String> currentListener;
        // The listener is read under the lock and called outside it, so the callback never runs
        // while the lock is held.
        synchronized (lock) {
            currentListener = listener;
        }
        if (null != currentListener) {
            currentListener.onResponse(response);
        }
    }

    @Override
    protected NetResult<String> parseNetworkResponse(NetworkResponse2 response) {
        String parsed;
        try {
            // Decodes using the charset named in the response headers. If that charset is
            // unsupported, it falls back to the platform default charset.
            parsed = new String(response.data, HeaderParser.charset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // The result is always a success, even when the fallback charset was used.
        return NetResult.success(parsed, HeaderParser.cacheEntry(response));
    }

    public StringDecodeRequest(int method, String url, NetResult.Listener<String> listener, NetResult.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

}
