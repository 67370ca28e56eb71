/*
 * Tells the pay manager that the game's first scene has loaded, as one chain step, then advances
 * the chain straight away.
 */
package app.gametask.interceptor;

import app.gametask.api.GameTask;
import com.common.ad.PayManagerTemplate;
import com.common.common.act.BaseAct;
import com.common.common.act.v2.ActManager;
import com.common.common.utils.Logger;
import com.common.game.MainGameAct;

/**
 * 第一帧调用
 */
public class PayFirstSceneInterceptor implements GameTask {
    @Override
    public void execute(Continuation continuation) {
        BaseAct currentActivity = (MainGameAct) ActManager.getInstance().getCurrentAct();
        // A missing or finishing activity skips the notice; the chain advances either way.
        if (currentActivity==null||currentActivity.getAct()==null||currentActivity.getAct().isFinishing()){
            Logger.log("GameTask-PayGameFirstSceneInterceptor","支付第一帧前置条件不满足,结果直接回调");
        }else {
            PayManagerTemplate.getInstance().initInGameFirstSceneLoadEnd(currentActivity.getAct());
            Logger.log("GameTask-PayGameFirstSceneInterceptor","游戏第一帧调用，通知支付");
        }
        continuation.proceed();
    }
}
