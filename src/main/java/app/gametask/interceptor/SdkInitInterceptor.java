/*
 * Initialises and then starts the SDK through SdkManager as one chain step, then advances the
 * chain synchronously.
 */
package app.gametask.interceptor;

import app.gametask.api.GameTask;
import com.common.common.utils.SdkManager;

/**
 * 初始化sdk拦截器
 */
public class SdkInitInterceptor implements GameTask {
    @Override
    public void execute(Continuation continuation) {
        SdkManager.getInstance().initSdk();
        SdkManager.getInstance().startSdk();
        continuation.proceed();
    }
}
