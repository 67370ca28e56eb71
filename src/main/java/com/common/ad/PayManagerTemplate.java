package com.common.ad;

import android.app.Activity;

import app.pay.bridge.PayBridge;
import com.common.common.utils.Logger;

public class PayManagerTemplate {
    private static final PayManagerTemplate instance = new PayManagerTemplate();

    public static PayManagerTemplate getInstance() {
        return instance;
    }

    /**
     * The game's first scene is up: the pay part joins its service.
     */
    public void initInGameFirstSceneLoadEnd(Activity activity) {
        Logger.log("COM-PayManagerTemplate", PayBridge.init() ? "支付服务已就绪" : "支付服务未注册");
    }
}
