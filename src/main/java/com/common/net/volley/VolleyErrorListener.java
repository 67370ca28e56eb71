/*
 * Receives Volley's error for one request and posts an ErrorDeliveryTask to the engine's main
 * handler, where the failure is reported to the callback and logged.
 */
package com.common.net.volley;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.common.net.NetworkResponse2;

import java.util.Map;

class VolleyErrorListener implements Response.ErrorListener {
    final VolleyNetEngine engine;
    final long startTime;
    final NetworkResponse2.ResponseCallback callback;
    final int method;
    final String url;
    final Map<String, String> headers;
    final byte[] body;

    /**
     * Holds the same start time and request values as the matching EngineRequest, so the error
     * path reports elapsed time and logs the same call.
     */
    VolleyErrorListener(VolleyNetEngine engine, long startTime
            , NetworkResponse2.ResponseCallback callback, int method, String url
            , Map<String, String> headers, byte[] body) {
        this.engine = engine;
        this.startTime = startTime;
        this.callback = callback;
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        engine.mainHandler.post(new ErrorDeliveryTask(this, error));
    }
}
