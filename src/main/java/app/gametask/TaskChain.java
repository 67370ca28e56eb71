/*
 * Runs GameTask steps one at a time: each task receives the chain as its continuation and must
 * call proceed to start the next, and tasks may be appended while it runs.
 */
package app.gametask;

import app.gametask.api.GameTask;
import com.common.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class TaskChain implements GameTask.Continuation {
    /**
     * Position of the next task; it only grows and is never reset.
     */
    private int index = 0;
    private List<GameTask> steps;
    private String tag = "GameTask-FirstSceneChain";
    public TaskChain(List<GameTask> steps) {
        this.steps = steps;
    }

    private void finish(){
        Logger.log(tag,"所有任务执行完毕");
        steps.clear();
        steps = null;
    }

    @Override
    public void proceed() {
        // 如果没有任务待执行，结束
        if (steps == null || steps.isEmpty()) {
            return;
        }
        if (index < steps.size()) {
            GameTask task = steps.get(index);
            index++;
            task.execute(this);
        } else {
            // Reached by the proceed call after the last task, not when the last task starts;
            // afterwards proceed and add do nothing.
            finish();
        }
    }

    public void add(GameTask gameTask) {
        if (steps != null) {
            steps.add(gameTask);
        }
    }

    // 任务链构造器
    public static class Builder {
        private List<GameTask> steps = new ArrayList<>();

        public Builder add(GameTask gameTask) {
            steps.add(gameTask);
            return this;
        }

        public TaskChain build() {
            return new TaskChain(steps);
        }
    }

}
