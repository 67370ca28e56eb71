/*
 * Turns a Request2 into an engine request and routes the engine's answer back to it. execute
 * chooses GET or POST by method code. The matching perform method copies the URL, timeout, retry
 * count and headers (plus content type and body for POST) into a SimpleNetRequest or PostRequest,
 * then passes it to the engine named by the request. The engine callback runs handleResponse,
 * which delivers the parsed result or, through retryOrFail, calls execute again until the
 * request's retry count reaches zero. Engines and the scheduler are created lazily and then kept.
 */
package com.common.net;

import com.common.net.common.NetEngineType;
import com.common.net.volley.NetEngine;
import com.common.net.engine.OkHttpEngine;
import com.common.net.volley.VolleyNetEngine;
import com.common.net.NetLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NetExecutor {

    /**
     * Set by getEngine on first use and reused for every later OKHTTP request.
     */
    private NetEngine okEngine;

    /**
     * Serves every engine type other than OKHTTP, including null.
     */
    private NetEngine volleyEngine;

    /**
     * Runs delayed retries; getScheduler creates it on the first delayed retry.
     */
    private ScheduledExecutorService scheduler;

    /**
     * If getHeaders fails, the error is delivered to the request and nothing is sent.
     */
    private void performGet(final Request2<?> request) {
        SimpleNetRequest netRequest = new SimpleNetRequest();
        netRequest.setUrl(request.getUrl());
        netRequest.setTimeoutMs(request.getTimeoutMs());
        netRequest.setRetryCount(request.getRetryCount());
        try {
            netRequest.setHeaders(request.getHeaders());
        } catch (AuthFailureError authFailureError) {
            request.deliverError(authFailureError);
            return;
        }
        // The callback goes straight to handleResponse, on the thread where the engine calls it.
        getEngine(request.getEngine()).handleGetRequest(netRequest, new NetworkResponse2.ResponseCallback() {
            @Override
            public void onResult(NetworkResponse2 response) {
                handleResponse(request, response);
            }
        });
    }

    private ScheduledExecutorService getScheduler() {
        if (scheduler == null) {
            // Five threads serve all delayed re-executions for this executor.
            scheduler = Executors.newScheduledThreadPool(5);
        }
        return scheduler;
    }

    private void performPost(final Request2<?> request) {
        PostRequest netRequest = new PostRequest();
        netRequest.setUrl(request.getUrl());
        netRequest.setTimeoutMs(request.getTimeoutMs());
        netRequest.setRetryCount(request.getRetryCount());
        try {
            netRequest.setHeaders(request.getHeaders());
        } catch (AuthFailureError authFailureError) {
            request.deliverError(authFailureError);
            return;
        }
        // A header or body failure is delivered to the request and nothing is sent.
        netRequest.setContentType(request.getBodyContentType());
        try {
            netRequest.setBody(request.getBody());
        } catch (AuthFailureError authFailureError) {
            request.deliverError(authFailureError);
            return;
        }
        getEngine(request.getEngine()).handlePostRequest(netRequest, new NetworkResponse2.ResponseCallback() {
            @Override
            public void onResult(NetworkResponse2 response) {
                handleResponse(request, response);
            }
        });
    }

    /**
     * A status outside 2xx (0 for a transport failure) or a null header list counts as a failure;
     * any body text goes into the error message. 304 Not Modified is a success: Volley answers it
     * with the cached body.
     */
    private void handleResponse(Request2 request, NetworkResponse2 response) {
        // && binds tighter than ||. So status 404 fails and status 304 passes, but even status 200
        // fails when headerList is null.
        if ((response.statusCode < 200 || response.statusCode > 299) && response.statusCode != 304
                || response.headerList == null) {
            String msg = "";
            if (response.data != null) {
                // The body is decoded with the platform default charset.
                msg = new String(response.data);
            }
            // retryOrFail returns true only once no retries remain, so the listener sees only the
            // final attempt's error.
            if (retryOrFail(request)) {
                request.deliverError(new VolleyError("Response net error " + msg, null));
            }
            return;
        }
        NetResult result = request.parseNetworkResponse(response);
        // A request canceled during parsing gets nothing: no response, no error, no retry and no
        // marker.
        if (request.isCanceled()) {
            return;
        }
        if (result == null) {
            if (retryOrFail(request)) {
                request.deliverError(new VolleyError("response empty error", null));
            }
            return;
        }
        if (result.isSuccess()) {
            request.deliverResponse(result.result);
        } else {
            if (retryOrFail(request)) {
                request.deliverError(result.error);
            }
        }

        // Intermediate results still reach deliverResponse but skip the "done" marker.
        if (!result.intermediate) {
            request.addMarker("done");
        }
    }

    /**
     * 执行重试或是抛出异常
     *
     * @return False if the request is being retried, true if it has exhausted retries and should
     * throw an error
     */
    private boolean retryOrFail(Request2<?> request) {
        // Worked example with a maximum of 3 retries. The count of 3 is decremented to 2 and the
        // log shows [1/3]. After two more failures it shows [3/3], and the next failure finds a
        // count of 0 and returns true.
        if (request.shouldRetry()) {
            long delayTime = request.getRetryDelayMs();
            request.decrementRetry();
            if (NetManager.getInstance().getConfig().isDebug()) {
                NetLog.debug("Com-NetLib", "Going to resend request , retry counter [" + (request.getMaxRetries() - request.getRetryCount()) + "/" + request.getMaxRetries() + "] delaytime = " + delayTime + "(ms)");
            }
            // With a zero delay the request is re-executed at once on the current thread, which is
            // usually the engine's callback thread. Any other delay is scheduled on the pool.
            if (delayTime == 0) {
                execute(request);
            } else {
                getScheduler().schedule(new Runnable() {
                    @Override
                    public void run() {
                        execute(request);
                    }
                }, delayTime, TimeUnit.MILLISECONDS);
            }
            return false;
        }

        return true;
    }

    /**
     * Runs synchronously up to the point where the engine takes the request.
     */
    public void execute(Request2<?> request) {
        int method = request.getMethod();
        // 0: GET, 1: POST
        if (method == 0) {
            performGet(request);
        } else if (method == 1) {
            performPost(request);
        } else {
            // Method codes other than 0 and 1 are only logged, and the request's listener is not
            // called.
            NetLog.info("Com-NetLib", "Unsupported Request method.");
        }
    }

    /**
     * Synchronized so that concurrent first calls share one engine per type. The configuration map
     * is applied only when an engine is created. It reads NetManager's config, so NetManager.init
     * must have run before the first request of each engine type.
     */
    synchronized NetEngine getEngine(NetEngineType engineType) {
        NetEngine engine = null;
        if (engineType == NetEngineType.OKHTTP) {
            if (okEngine != null) return okEngine;
            engine = new OkHttpEngine();
            okEngine = engine;
        } else {
            if (volleyEngine != null) return volleyEngine;
            engine = new VolleyNetEngine();
            volleyEngine = engine;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("CONFIG_DEBUG", NetManager.getInstance().getConfig().isDebug());
        map.put("CONFIG_TIMEOUT", NetManager.getInstance().getConfig().getTimeoutMs());
        map.put("CONFIG_VERSION", "1.0.0");
        engine.onDefaultConfigurationSet(map);
        return engine;
    }
}
