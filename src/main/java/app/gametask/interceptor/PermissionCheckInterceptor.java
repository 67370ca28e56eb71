/*
 * Runs the permission check on the current activity as one chain step; the chain advances only
 * when the checker reports completion through onComplete.
 */
package app.gametask.interceptor;

import app.gametask.api.GameTask;
import com.common.common.act.BaseAct;
import com.common.common.act.v2.ActManager;
import com.common.common.permission.PermissionCallback;
import com.common.common.permission.PermissionChecker;
import com.common.common.utils.Logger;
import com.common.game.MainGameAct;

/**
 *  权限检测拦截器
 */
public class PermissionCheckInterceptor implements GameTask {
    @Override
    public void execute(Continuation continuation) {
        BaseAct currentActivity = (MainGameAct) ActManager.getInstance().getCurrentAct();
        // Without an activity the check is skipped and the chain advances right away; a finishing
        // activity is not tested here.
        if (currentActivity==null||currentActivity.getAct()==null){
            Logger.log("GameTask-PermissionCheckInterceptor","权限检测前置条件不满足，任务结果直接回调");
            continuation.proceed();
            return;
        }
        PermissionChecker.check(currentActivity.getAct(), new PermissionCallback() {
            @Override
            public void onComplete() {
                Logger.log("GameTask-PermissionCheckInterceptor","权限检测任务结果回调");
                continuation.proceed();
            }
        });
    }
}
