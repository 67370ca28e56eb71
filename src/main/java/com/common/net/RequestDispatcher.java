/*
 * Forwards each request to the enqueue method of a NetManager instance held by this dispatcher.
 */
package com.common.net;

public class RequestDispatcher {

    private final NetManager manager = new NetManager();

    public <T> void dispatch(Request2<T> request) {
        manager.enqueue(request);
    }
}
