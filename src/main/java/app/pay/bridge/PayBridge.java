/*
 * Looks up the PayService from the service registry on first use and keeps it wrapped in
 * MainThreadProxy, so every pay call runs on the main thread.
 */
package app.pay.bridge;

import app.core.bridge.api.PayResult;
import app.core.bridge.api.PayService;

import android.content.Context;

import app.proxy.mainthread.MainThreadProxy;
import app.service.ServiceRegistry;

public class PayBridge {
    private static PayService payService;

    // 首次使用时获取服务，并包装为主线程代理
    public static boolean init() {
        // Only a found service is cached; if the registry returns null, the next call looks it up
        // again.
        if (payService == null) {
            payService = ServiceRegistry.getInstance().getService(PayService.class);
            if (payService != null) {
                payService = MainThreadProxy.wrap(payService, PayService.class);
            }
        }
        return payService != null;
    }

    public static PayResult openPay(Context activity, String payData) {
        if (payService == null) {
            payService = ServiceRegistry.getInstance().getService(PayService.class);
            if (payService != null) {
                payService = MainThreadProxy.wrap(payService, PayService.class);
            }
        }
        if (payService != null) {
            return payService.openPay(activity, payData);
        }
        // Null means no PayService is registered.
        return null;
    }
}
