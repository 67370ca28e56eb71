/*
 * start stores the current time under the task name, and finish removes it and logs the elapsed
 * milliseconds. A second start before finish resets the clock. A finish with no pending start,
 * including a repeated finish, logs nothing.
 */
package com.common.common.monitor;

import com.common.common.utils.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Logs how long the SDK's tasks take from start to their first finish.
 */
public class TaskMonitor {
    public static final String STATISTICS = "statistics";
    private static final Map<String, Long> started = new ConcurrentHashMap<>();

    public static void start(String task) {
        started.put(task, System.currentTimeMillis());
    }

    public static void finish(String task) {
        Long start = started.remove(task);
        if (start != null) {
            Logger.log("COM-TaskMonitor", task + " 完成，耗时(ms)：" + (System.currentTimeMillis() - start));
        }
    }
}
