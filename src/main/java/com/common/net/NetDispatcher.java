/*
 * Lazily created process-wide singleton that forwards each enqueued request to a
 * RequestDispatcher. That dispatcher is itself created on first use.
 */
package com.common.net;

import android.content.Context;

public class NetDispatcher {

    private static NetDispatcher instance;

    private RequestDispatcher dispatcher;

    private NetDispatcher(Context context) {
        dispatcher = getDispatcher();
    }

    /**
     * Synchronized so that concurrent first callers share one instance. The context passed on
     * later calls has no effect.
     */
    public synchronized static NetDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new NetDispatcher(context);
        }
        return instance;
    }

    public <T> void enqueue(Request2<T> request) {
        getDispatcher().dispatch(request);
    }

    public RequestDispatcher getDispatcher() {
        if (dispatcher == null) {
            dispatcher = new RequestDispatcher();
        }
        return dispatcher;
    }
}
