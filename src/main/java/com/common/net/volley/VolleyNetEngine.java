/*
 * Runs GET and POST calls on a single Volley request queue. Each call becomes an EngineRequest
 * paired with a VolleyErrorListener, and the two share one start time. Both result paths post to a
 * main-looper handler, which times the exchange, optionally logs it and invokes the caller's
 * callback. Logging stays off until a default configuration turns debug on.
 */
package com.common.net.volley;

import android.content.Context;
import android.os.Handler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.common.net.NetManager;
import com.common.net.NetworkResponse2;
import com.common.net.PostRequest;
import com.common.net.SimpleNetRequest;
import com.common.net.netlog.Trace;
import com.google.gson.Gson;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.Settings;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class VolleyNetEngine implements NetEngine {
    private final RequestQueue requestQueue;

    private boolean debugEnabled;

    final Handler mainHandler;

    public VolleyNetEngine() {
        // The context comes from the NetManager singleton, so it has to be set before this engine
        // is built; the handler binds to the main looper so results reach callbacks on the main
        // thread.
        Context context = NetManager.getInstance().getContext();
        mainHandler = new Handler(context.getMainLooper());
        requestQueue = Volley.newRequestQueue(context);
    }

    private void performRequest(int type, String url, Map<String, String> headers, int timeout, byte[] body, NetworkResponse2.ResponseCallback callback) {

        // Captured once and handed to both the request and its error listener, so success and
        // failure measure from the same moment.
        long startTime = System.currentTimeMillis();

        EngineRequest request = new EngineRequest(this, type, url
                , new VolleyErrorListener(this, startTime, callback, type, url, headers, body)
                , startTime, type, url, headers, body, callback);

        // A zero timeout keeps Volley's default retry policy. Any other value becomes the socket
        // timeout with no retries and a backoff multiplier of 1; for example, 5000 gives a single
        // attempt with a 5000 ms timeout.
        if (timeout != 0) {
            // 按指定的超时时间请求，不重试
            request.setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 1f));
        }

        requestQueue.add(request);
    }

    private Gson gson = null;

    /**
     * 调试模式下打印请求与响应信息
     */
    final void logExchange(int type, String url, Map<String, String> reqHeader, int useTime, byte[] body
            , int reCode, byte[] reBody) {
        // Returns at once unless debug was enabled through onDefaultConfigurationSet; the Gson
        // instance is created on first use.
        if (!debugEnabled) return;

        if (null == gson) {
            gson = new Gson();
        }

        StringBuilder stringBuilder = new StringBuilder();

        String headerStr = null;
        String bodyStr = null;

        stringBuilder.append("requestEngine：Volley");
        stringBuilder.append("\n-->");

        // Any method other than POST is labelled GET.
        if (type == Request.Method.POST) {
            stringBuilder.append("POST ").append(url);
        } else {
            stringBuilder.append("GET ").append(url);
        }
        stringBuilder.append("\nspendTime：").append(useTime);

        if (null != reqHeader) {
            headerStr = gson.toJson(reqHeader);
            stringBuilder.append("\nheader：").append(headerStr);
        }

        try {

            stringBuilder.append("\n<-- ");

            stringBuilder.append(reCode).append(" ").append(url);

            // Request and response bodies are decoded as UTF-8 for display, whatever charset the
            // server used.
            if (body != null) {
                bodyStr = new String(body, "UTF-8");
                stringBuilder.append("\nbody：").append(bodyStr);
            }

            if (reBody != null) {
                bodyStr = new String(reBody, "UTF-8");
                stringBuilder.append("\ndata：").append(bodyStr);
            }


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        Logger.d(stringBuilder.toString());

    }

    /**
     * 以volley的方式进行网络请求
     *
     * @param request  要进行的网络请求
     * @param callback 回调监听
     */
    @Override
    public void handlePostRequest(final PostRequest request, final NetworkResponse2.ResponseCallback callback) {
        Trace.d("NetlibVolleyIml", "handlePostRequest..>");

        // The long timeout is narrowed to int before it reaches the retry policy.
        performRequest(Request.Method.POST, request.getUrl(),
                request.getHeaders(), (int) request.getTimeoutMs(), request.getBody(), callback);

    }


    /**
     * 以volley的方式进行网络请求
     *
     * @param request  要进行的网络请求
     * @param callback 回调监听
     */
    @Override
    public void handleGetRequest(final SimpleNetRequest request, final NetworkResponse2.ResponseCallback callback) {
        Trace.d("NetlibVolleyIml", "handleGetRequest..>");
        performRequest(Request.Method.GET, request.getUrl(),
                request.getHeaders(), (int) request.getTimeoutMs(), null, callback);
    }


    /**
     * 当用户设置了默认参数变量时，会触发此方法，来设置底层引擎中的常量
     */
    @Override
    public void onDefaultConfigurationSet(Map<String, Object> config) {
        Trace.d("NetlibVolleyIml", "onDefaultConfigurationSet..>");
        // The value is cast and unboxed, so a missing CONFIG_DEBUG key throws a
        // NullPointerException; false leaves debug as it was, since nothing here turns it off.
        boolean debug = (Boolean) config.get("CONFIG_DEBUG");
        if (debug) {
            this.debugEnabled = true;
            Settings settings = Logger.init("Com-NetLib");
            settings.hideThreadInfo();
            settings.logLevel(LogLevel.FULL);
            settings.methodCount(2);
        }
    }


}
