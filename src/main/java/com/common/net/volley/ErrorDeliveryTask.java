package com.common.net.volley;

import com.android.volley.VolleyError;
import com.common.net.NetworkResponse2;

class ErrorDeliveryTask implements Runnable {
    final VolleyErrorListener listener;
    final VolleyError error;

    ErrorDeliveryTask(VolleyErrorListener listener, VolleyError error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        // The error message becomes the response body, encoded with the platform default charset.
        // A null message gives a null body.
        String code = error.getMessage() != null ? error.getMessage() : null;
        byte[] body = null != code ? code.getBytes() : null;
        long cur = System.currentTimeMillis();
        long useTime = cur - listener.startTime;
        // 首先返回错误
        listener.callback.onResult(new NetworkResponse2(0, body, true, useTime, null));

        // 打印错误
        listener.engine.logExchange(listener.method, listener.url, listener.headers, (int) useTime, listener.body, 0, body);
    }
}
