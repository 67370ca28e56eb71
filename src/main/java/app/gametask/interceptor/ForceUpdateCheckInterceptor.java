/*
 * Runs the force-update check on the current activity as one chain step and advances the chain
 * only from the check's dialog callback, whatever code it reports.
 */
package app.gametask.interceptor;

import app.gametask.api.GameTask;
import com.common.common.act.BaseAct;
import com.common.common.act.v2.ActManager;
import com.common.common.helper.ForceUpdateHelper;
import com.common.common.utils.Logger;
import com.common.game.MainGameAct;
import com.common.route.upgrade.IUpgradeCallBack;

public class ForceUpdateCheckInterceptor implements GameTask {
    @Override
    public void execute(Continuation continuation) {
        BaseAct currentActivity = (MainGameAct) ActManager.getInstance().getCurrentAct();
        // With no activity the check is skipped and the chain advances here; unlike the
        // certification step, a finishing activity is not tested.
        if (currentActivity==null||currentActivity.getAct()==null){
            Logger.log("GameTask-ForceUpdateCheckInterceptor","强制升级检测前置条件不满足，任务结果直接回调");
            continuation.proceed();
            return;
        }
        ForceUpdateHelper.checkForceUpdate(currentActivity.getAct(), new IUpgradeCallBack() {
            @Override
            public void showDialogCallback(int code) {
                continuation.proceed();
            }
        });
    }

}
