package com.common.net.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.common.net.Header2;
import com.common.net.NetworkResponse2;

import java.util.List;

class ErrorDeliveryTask implements Runnable {
    final VolleyErrorListener listener;
    final VolleyError error;

    ErrorDeliveryTask(VolleyErrorListener listener, VolleyError error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        // An error status keeps the server's status, body and headers. Without a response the
        // error message becomes the body, encoded with the platform default charset, and the
        // status is 0; a null message gives a null body.
        String message = error.getMessage();
        byte[] body = null != message ? message.getBytes() : null;
        int status = 0;
        List<Header2> headers = null;
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            status = response.statusCode;
            body = response.data;
            headers = ResponseDeliveryTask.headersOf(response);
        }
        long useTime = System.currentTimeMillis() - listener.startTime;
        // 首先返回错误
        listener.callback.onResult(new NetworkResponse2(status, body, true, useTime, headers));

        // 打印错误
        listener.engine.logExchange(listener.method, listener.url, listener.headers, (int) useTime, listener.body, status, body);
    }
}
