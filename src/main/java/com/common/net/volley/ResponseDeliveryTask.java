/*
 * Runs on the main thread after a network response: it times the exchange from the request's
 * start, logs it, then passes status, body, elapsed time and headers to the caller's callback.
 */
package com.common.net.volley;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.common.net.Header2;
import com.common.net.NetworkResponse2;

import java.util.ArrayList;
import java.util.List;

class ResponseDeliveryTask implements Runnable {
    final EngineRequest request;
    final NetworkResponse response;

    ResponseDeliveryTask(EngineRequest request, NetworkResponse response) {
        this.request = request;
        this.response = response;
    }

    @Override
    public void run() {
        List<Header2> headers = headersOf(response);
        // Measured when the task runs, so the time includes any wait in the main looper queue.
        long useTime = System.currentTimeMillis() - request.startTime;

        // 先打印输出，再返回结果
        request.engine.logExchange(request.method, request.url, request.headers, (int) useTime, request.body, response.statusCode, response.data);
        request.callback.onResult(new NetworkResponse2(response.statusCode, response.data, true, useTime, headers));
    }

    /**
     * Copies every Volley header, in order and keeping repeated names, into a new list; the error
     * path reuses it.
     */
    static List<Header2> headersOf(NetworkResponse response) {
        List<Header2> headers = new ArrayList<>();
        for (Header header : response.allHeaders) {
            headers.add(new Header2(header.getName(), header.getValue()));
        }
        return headers;
    }
}
