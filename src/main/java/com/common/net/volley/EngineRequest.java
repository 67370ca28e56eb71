/*
 * Adapts one engine call to a Volley request: Volley sends the method, URL, headers and body held
 * here, and a network response is handed to the main-thread handler as a ResponseDeliveryTask
 * instead of going through Volley's own delivery. The fields keep the caller's values so that task
 * can log the exchange and call back.
 */
package com.common.net.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.common.net.NetworkResponse2;

import java.util.Map;

class EngineRequest extends Request<Object> {
    final VolleyNetEngine engine;
    final NetworkResponse2.ResponseCallback callback;
    final int method;
    final String url;
    final Map<String, String> headers;
    final byte[] body;
    final long startTime;

    EngineRequest(VolleyNetEngine engine, int method, String url, Response.ErrorListener listener, long startTime
            , int netMethod, String netUrl, Map<String, String> headers, byte[] body
            , NetworkResponse2.ResponseCallback callback) {
        super(method, url, listener);
        this.engine = engine;
        this.startTime = startTime;
        this.method = netMethod;
        this.url = netUrl;
        this.headers = headers;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A null body falls back to Volley's default body, as for GET calls, which pass none.
        if (body != null) {
            return body;
        }
        return super.getBody();
    }

    @Override
    protected void deliverResponse(Object response) {

    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse networkResponse) {
        // Volley calls this off the main thread, so the callback is posted; the returned success
        // only satisfies Volley, whose delivery then reaches the empty deliverResponse.
        engine.mainHandler.post(new ResponseDeliveryTask(this, networkResponse));
        return Response.success(networkResponse.data
                , HttpHeaderParser.parseCacheHeaders(networkResponse));
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }
}
