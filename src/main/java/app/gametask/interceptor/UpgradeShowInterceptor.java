package app.gametask.interceptor;

import app.gametask.TaskChain;
import app.gametask.api.GameTask;
import com.common.common.helper.UpgradeHelper;
import com.common.common.utils.Logger;
import com.common.route.upgrade.IUpgradeCallBack;

/**
 *  显示升级弹窗任务
 */
public class UpgradeShowInterceptor implements GameTask {

    private String tag = "GameTask-UpgradeShowInterceptor";

    /** True for the attempt appended after a not-fetched result; it appends no further one. */
    private boolean retry;


    @Override
    public void execute(Continuation continuation) {
        UpgradeHelper.showUpgradeDialog(new IUpgradeCallBack() {
            @Override
            public void showDialogCallback(int code) {
                Logger.log(tag,"升级弹窗任务结果回调");
                // Code 1 means the upgrade config was not fetched. The first such result appends
                // one more attempt to the end of the chain.
                if (code == 1){
                    Logger.log(tag,"升级配置结果未获取到");
                    // 配置未获取到时，向任务链末尾再追加一次升级弹窗任务
                    if (continuation instanceof TaskChain && !retry){
                        UpgradeShowInterceptor again = new UpgradeShowInterceptor();
                        again.retry = true;
                        ((TaskChain)continuation).add(again);
                    }
                }
                // proceed runs after the append, so the retry runs last even if this was the final
                // step.
                continuation.proceed();
            }

        });
    }
}
