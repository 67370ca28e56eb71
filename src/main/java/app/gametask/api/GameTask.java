package app.gametask.api;

/**
 * Each implementation must call proceed exactly once when it is done.
 */
public interface GameTask {
    // 定义执行入口，传入 Continuation 回调
    void execute(Continuation continuation);

    // Continuation 接口，用于任务完成后继续执行下一步
    interface Continuation {
        void proceed();
    }
}
