/*
 * Network settings built through Builder: debug flag, common params and headers, request timeout
 * and engine type. NetManager keeps one instance, and NetExecutor and Request2 read it for every
 * request.
 */
package com.common.net;

import androidx.annotation.Nullable;

import com.common.net.common.EngineDefaults;
import com.common.net.common.NetEngineType;

import java.util.List;

public class NetConfig {
    private final boolean debug;
    private final List<Param> commonParams;
    private final List<Header2> commonHeaders;
    /**
     * Defaults to 10000 ms and is replaced only when the builder's timeout is non-zero.
     */
    private long timeoutMs = 10000L;
    private NetEngineType engineType = EngineDefaults.DEFAULT_ENGINE;

    public boolean isDebug() {
        return debug;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    public List<Header2> getHeaders() {
        return commonHeaders;
    }

    public List<Param> getParams() {
        return commonParams;
    }

    public NetEngineType getEngineType() {
        return engineType;
    }

    /**
     * Stores the lists as the builder's references, and either list may be null. A null builder
     * engine type keeps EngineDefaults.DEFAULT_ENGINE.
     */
    private NetConfig(Builder builder) {
        this.commonParams = builder.params;
        this.commonHeaders = builder.headers;
        if (builder.timeoutMs != 0) {
            this.timeoutMs = builder.timeoutMs;
        }
        this.debug = builder.debug;
        if (builder.engineType != null){
            engineType = builder.engineType;
        }
    }

    public static class Builder {
        private List<Param> params;

        private List<Header2> headers;

        private boolean debug;

        /**
         * Starts at 0, which the constructor reads as "keep the default".
         */
        private long timeoutMs;

        /**
         * Null means no choice was made, so the constructor leaves the default engine in place.
         */
        private NetEngineType engineType = null;

        public Builder setHeaders(@Nullable List<Header2> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setParams(@Nullable List<Param> params) {
            this.params = params;
            return this;
        }

        public Builder setEngineType(NetEngineType engineType){
            this.engineType = engineType;
            return this;
        }

        public NetConfig build() {
            return new NetConfig(this);
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }
    }
}
