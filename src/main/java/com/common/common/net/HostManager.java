package com.common.common.net;

import com.common.common.config.OnlineConfig;

/**
 * The SDK's server hosts, by name: each is the setting "host_" + name of the online config.
 */
public class HostManager {
    private static final HostManager instance = new HostManager();

    public static HostManager getInstance() {
        return instance;
    }

    public String getHost(String name) {
        return OnlineConfig.getParam("host_" + name);
    }
}
