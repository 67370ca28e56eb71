/*
 * Sends GET and POST requests through one shared OkHttpClient, and both kinds go through perform.
 * perform copies the headers, picks a per-call timeout, enqueues the call, and builds a
 * NetworkResponse2 from the outcome on OkHttp's thread. deliver then moves to the main looper,
 * where the exchange is logged if onDefaultConfigurationSet turned debug on, and then the callback
 * runs. debugEnabled is the only mutable state.
 */
package com.common.net.engine;

import android.os.Handler;
import android.os.Looper;

import com.common.net.Header2;
import com.common.net.NetworkResponse2;
import com.common.net.PostRequest;
import com.common.net.SimpleNetRequest;
import com.common.net.netlog.Trace;
import com.common.net.volley.NetEngine;
import com.google.gson.Gson;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.Settings;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * NetEngine on OkHttp, with VolleyNetEngine's contract: a response, error statuses included, gives
 * its status, headers and body; a transport failure gives status 0 and no header list (the failure's
 * text as the body); every result is posted to the main looper.
 */
public class OkHttpEngine implements NetEngine {
    /**
     * One client is shared by all calls; a per-call timeout builds a derived client through
     * newBuilder, which keeps the same connection pool and dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only ever set to true, so once debug is configured the logging stays on for the life of this
     * engine.
     */
    private boolean debugEnabled;

    @Override
    public void handleGetRequest(SimpleNetRequest request, NetworkResponse2.ResponseCallback callback) {
        Trace.d("NetlibOkHttpIml", "handleGetRequest..>");
        // The method string ends with a space so that method + url reads as GET followed by the
        // URL in the log.
        perform(new Request.Builder().get(), "GET ", request.getUrl(), request.getHeaders(), request.getTimeoutMs(), null, callback);
    }

    @Override
    public void handlePostRequest(PostRequest request, NetworkResponse2.ResponseCallback callback) {
        Trace.d("NetlibOkHttpIml", "handlePostRequest..>");
        // A null body becomes an empty array because RequestBody.create needs bytes; the original,
        // possibly null, body is what gets passed on for logging.
        byte[] body = request.getBody() != null ? request.getBody() : new byte[0];
        // A null content type leaves the body with no media type, and MediaType.parse also returns
        // null for a string it cannot parse.
        MediaType type = request.getContentType() != null ? MediaType.parse(request.getContentType()) : null;
        perform(new Request.Builder().post(RequestBody.create(type, body)), "POST ", request.getUrl(), request.getHeaders(),
                request.getTimeoutMs(), request.getBody(), callback);
    }

    private void perform(Request.Builder builder, final String method, final String url, final Map<String, String> headers, long timeoutMs,
                         final byte[] body, final NetworkResponse2.ResponseCallback callback) {
        // builder.header replaces any earlier value under the same name, so each map entry yields
        // exactly one request header.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        // A timeout of 0 keeps the client's defaults, as Volley keeps its default policy.
        OkHttpClient callClient = timeoutMs == 0 ? client
                : client.newBuilder().callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
        // Taken just before enqueue, so useTime includes time spent waiting in the dispatcher as
        // well as the network exchange.
        final long startTime = System.currentTimeMillis();
        callClient.newCall(builder.url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No connection, a timeout or a cancel arrives here and becomes status 0, with the
                // exception's toString as the body bytes in the platform charset.
                deliver(new NetworkResponse2(0, e.toString().getBytes(), true,
                        System.currentTimeMillis() - startTime, null), method + url, headers, body, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // bytes() reads the whole body into memory and closes it.
                byte[] data = response.body() != null ? response.body().bytes() : null;
                // Measured after the body is read, so useTime covers the download as well as the
                // wait for headers.
                long useTime = System.currentTimeMillis() - startTime;
                List<Header2> headerList = new ArrayList<>();
                // Headers are copied by index, so repeated names such as several Set-Cookie lines
                // stay as separate entries in their original order.
                for (int i = 0; i < response.headers().size(); i++) {
                    headerList.add(new Header2(response.headers().name(i), response.headers().value(i)));
                }
                // Every HTTP code, 4xx and 5xx included, is delivered with its real status; only
                // transport failures yield 0.
                deliver(new NetworkResponse2(response.code(), data, true, useTime, headerList), method + url, headers, body, callback);
            }
        });
    }

    private void deliver(final NetworkResponse2 response, final String exchange, final Map<String, String> headers,
                         final byte[] body, final NetworkResponse2.ResponseCallback callback) {
        // Posting to the main looper keeps the callback on the main thread whatever thread OkHttp
        // answered on, and results run in the order they were posted.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                logExchange(exchange, headers, body, response);
                callback.onResult(response);
            }
        });
    }

    private void logExchange(String exchange, Map<String, String> headers, byte[] body, NetworkResponse2 response) {
        if (!debugEnabled) return;
        StringBuilder builder = new StringBuilder("requestEngine：OkHttp\n-->").append(exchange);
        if (headers != null) {
            // A new Gson is created for each logged call to write the request header map as JSON.
            builder.append("\nheader：").append(new Gson().toJson(headers));
        }
        builder.append("\n<-- ").append(response.statusCode);
        if (body != null) {
            // Request and response bodies are decoded as UTF-8 for the log, whatever charset they
            // declare.
            builder.append("\nbody：").append(new String(body, StandardCharsets.UTF_8));
        }
        if (response.data != null) {
            builder.append("\ndata：").append(new String(response.data, StandardCharsets.UTF_8));
        }
        // Goes through the orhanobut Logger that onDefaultConfigurationSet set up with the
        // Com-NetLib tag.
        Logger.d(builder.toString());
    }

    @Override
    public void onDefaultConfigurationSet(Map<String, Object> config) {
        Trace.d("NetlibOkHttpIml", "onDefaultConfigurationSet..>");
        // Only CONFIG_DEBUG is read here. It must be present as a Boolean, because unboxing a
        // missing value throws NullPointerException.
        if ((Boolean) config.get("CONFIG_DEBUG")) {
            debugEnabled = true;
            // Logger.init sets the library's global tag and returns its settings, which are then
            // set to hide thread info, log at full level and show two method lines.
            Settings settings = Logger.init("Com-NetLib");
            settings.hideThreadInfo();
            settings.logLevel(LogLevel.FULL);
            settings.methodCount(2);
        }
    }
}
