/*
 * Singleton that prepares the SDK in two steps: initSdk fetches the online config, sets up the
 * network manager with a debug flag read from that config, and registers the billing pay service;
 * startSdk then starts statistics. Both take the current application from UserAppHelper.
 */
package com.common.common.utils;

import android.content.Context;

import app.core.bridge.api.PayService;
import app.service.ServiceRegistry;
import billing.service.BillingPayService;
import com.common.common.UserAppHelper;
import com.common.common.config.OnlineConfig;
import com.common.common.statistic.StatisticsAgent;
import com.common.net.NetConfig;
import com.common.net.NetManager;

/**
 * Sets up and starts the SDK's parts.
 */
public class SdkManager {
    private static final String TAG = "COM-SdkManager";
    private static final SdkManager instance = new SdkManager();

    public static SdkManager getInstance() {
        return instance;
    }

    public void initSdk() {
        Context app = UserAppHelper.curApp();
        OnlineConfig.fetch(app);
        // netDebug counts as on only when it parses to exactly 1; a null, blank or non-numeric
        // value falls back to 0, so debug stays off.
        NetManager.getInstance().init(app, new NetConfig.Builder()
                .setDebug(Base64Helper.parseInt(OnlineConfig.getParam("netDebug"), 0) == 1).build());
        ServiceRegistry.getInstance().register(PayService.class, new BillingPayService());
        Logger.log(TAG, "SDK初始化完成");
    }

    public void startSdk() {
        StatisticsAgent.init(UserAppHelper.curApp());
        Logger.log(TAG, "SDK启动");
    }
}
