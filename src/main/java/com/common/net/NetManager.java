/*
 * Process-wide holder of the NetConfig, the application Context and one NetExecutor. init stores
 * the config and context, sets NetLog's debug flag, initializes DownloadHelper and, in debug mode,
 * logs the configuration as JSON. Request2 and NetExecutor read the config through getInstance, so
 * init must run before any request is enqueued. enqueue passes the request straight to the
 * executor.
 */
package com.common.net;

import android.content.Context;

import com.common.net.common.NetEngineType;
import com.common.net.filedownload.DownloadHelper;
import com.common.net.NetLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NetManager {

    private NetConfig config;

    private Context context;

    private final NetExecutor executor = new NetExecutor();

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private volatile static NetManager instance;

    /**
     * Checks once without the lock and again inside it, so after the first creation the lock is no
     * longer taken.
     */
    public static NetManager getInstance() {
        if (instance == null) {
            synchronized (NetManager.class) {
                if (instance == null) {
                    instance = new NetManager();
                }
            }
        }
        return instance;
    }

    /**
     * config must be non-null, because isDebug is called on it right away.
     */
    public void init(Context context, NetConfig config) {
        this.context = context;
        this.config = config;
        NetLog.setDebug(config.isDebug());
        DownloadHelper.init(context);
        NetLog.info("Com-NetLib", "NetLib already initialized，current lib version is 1.0.0.");
        if (this.config.isDebug()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("CONFIG_DEBUG", this.config.isDebug());
                if (this.config.getHeaders() != null) {
                    // Each pair is written as [name=value], one after another. For example,
                    // headers a=1 and b=2 give "[a=1][b=2]".
                    StringBuilder builder = new StringBuilder();
                    for (Header2 h : this.config.getHeaders()) {
                        builder.append("[").append(h.getName()).append("=").append(h.getValue()).append("]");
                    }
                    jsonObject.put("CONFIG_COMMON_HEADERS", builder.toString());
                }

                if (this.config.getParams() != null) {
                    StringBuilder builder = new StringBuilder();
                    for (Param h : this.config.getParams()) {
                        builder.append("[").append(h.getName()).append("=").append(h.getValue()).append("]");
                    }
                    jsonObject.put("CONFIG_COMMON_PARAM", builder.toString());
                }

                jsonObject.put("CONFIG_TIMEOUT", this.config.getTimeoutMs());

                // toString(4) pretty-prints the JSON with four-space indentation.
                NetLog.info("Com-NetLib", "Configuration shows as follow : \n " + jsonObject.toString(4));
            } catch (JSONException e) {
                // A JSON failure only prints a stack trace; the configuration set above stays in
                // place.
                e.printStackTrace();
            }

        }
    }

    NetEngineType getEngineType() {
        return config.getEngineType();
    }

    NetConfig getConfig() {
        return config;
    }

    /**
     * Returns the same request so the caller can keep a handle to it. Execution starts on the
     * calling thread.
     */
    public <T> Request2<T> enqueue(final Request2<T> request) {
        executor.execute(request);
        return request;
    }

    public Context getContext() {
        return context;
    }
}
