/*
 * Starts the real-name certification check on the current activity as one chain step, then
 * advances the chain at once without waiting for a certification result.
 */
package app.gametask.interceptor;

import app.gametask.api.GameTask;
import com.common.common.act.BaseAct;
import com.common.common.act.v2.ActManager;
import com.common.common.helper.CertificationHelper;
import com.common.common.utils.Logger;
import com.common.game.MainGameAct;

/**
 * 实名认证检测
 */
public class CertificationCheckInterceptor implements GameTask {
    @Override
    public void execute(Continuation continuation) {
        BaseAct currentActivity = (MainGameAct) ActManager.getInstance().getCurrentAct();
        // A missing or finishing activity skips the check, but the chain still advances below.
        if (currentActivity==null||currentActivity.getAct()==null||currentActivity.getAct().isFinishing()){
            Logger.log("GameTask-CertificationCheckInterceptor","实名认证前置条件不满足，任务结果直接回调");
        }else {
            CertificationHelper.checkCertification(currentActivity.getAct());
            Logger.log("GameTask-CertificationCheckInterceptor","开始检测实名认证结果回调");
        }
        continuation.proceed();
    }
}
