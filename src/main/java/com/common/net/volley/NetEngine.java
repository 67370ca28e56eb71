package com.common.net.volley;

import com.common.net.NetworkResponse2;
import com.common.net.PostRequest;
import com.common.net.SimpleNetRequest;

import java.util.Map;

/**
 * Sends a request and hands NetExecutor its NetworkResponse2 on the main looper: status, headers
 * and body, or status 0 and no header list when no successful response came.
 */
public interface NetEngine {
    void handleGetRequest(SimpleNetRequest request, NetworkResponse2.ResponseCallback callback);

    void handlePostRequest(PostRequest request, NetworkResponse2.ResponseCallback callback);

    /**
     * CONFIG_DEBUG (Boolean), CONFIG_TIMEOUT (Long, ms) and CONFIG_VERSION (String).
     */
    void onDefaultConfigurationSet(Map<String, Object> config);
}
