/*
 * Sends the tt_register event through AfReportManager at most once per install, at whichever stage
 * registerStage selects. Each report method passes its fixed stage number to shouldReport.
 * shouldReport checks for a new install, a stored already-reported flag and a stage match.
 * reportRegister then sends the event and stores the flag, so every later call stops at the flag
 * check. registerStage must be set before the report methods run, because its default of 0 matches
 * none of the stages they pass.
 */
package com.common.third.manager;

import android.content.Context;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;

public class TtRegisterReporter {
    /**
     * 注册事件触发阶段
     * 0: 未设置上报时机
     * 1: 游戏时长 10 分钟
     * 2: 游戏时长 40 分钟
     * 5: 次日留存 Day2
     * 6: 次日留存 Day3
     * 7: 初始化完成
     */
    public static int registerStage;

    /**
     * 上报游戏时长 10 分钟事件
     *
     * @param context 上下文
     */
    public static void reportPlayTime10(Context context) {
        if (shouldReport(1)) {
            logEvent("游戏时长到10分钟上报事件");
            reportRegister(context);
        }
    }

    /**
     * 上报游戏时长 40 分钟事件
     *
     * @param context 上下文
     */
    public static void reportPlayTime40(Context context) {
        if (shouldReport(2)) {
            logEvent("游戏时长到40分钟上报事件");
            reportRegister(context);
        }
    }

    /**
     * 上报次日留存 Day2 事件
     *
     * @param context 上下文
     */
    public static void reportDay2Retention(Context context) {
        if (shouldReport(5)) {
            logEvent("次日留存day2_start完成上报事件");
            reportRegister(context);
        }
    }

    /**
     * 上报次日留存 Day3 事件
     *
     * @param context 上下文
     */
    public static void reportDay3Retention(Context context) {
        if (shouldReport(6)) {
            logEvent("次日留存day3_start完成上报事件");
            reportRegister(context);
        }
    }

    /**
     * 上报初始化完成事件
     *
     * @param context 上下文
     */
    public static void reportInitComplete(Context context) {
        if (shouldReport(7)) {
            logEvent("初始化完成上报事件");
            reportRegister(context);
        }
    }

    /**
     * The checks run in this order, and the first one that fails logs its reason and returns
     * false. For example, with registerStage 2, reportPlayTime10 passes 1 and fails the stage
     * match. reportPlayTime40 then passes 2 and succeeds. After that, the stored flag of 1 stops
     * every stage.
     */
    public static boolean shouldReport(int currentStage) {
        // 判断是否可以上报
        // 1. 判断是否是新用户
        if (!BaseActivityHelper.isInstallVersion(UserAppHelper.curApp())) {
            logEvent("老用户不上报 tt_register 事件");
            return false;
        }
        // 2. 判断是否已经上报过事件
        if (SharedPreferencesUtil.getInstance().getInt("AF_TT_REGISTER", 0) == 1) {
            logEvent("已经上报过 tt_register 事件，不再上报");
            return false;
        }
        // 3. 判断是否需要上报
        if (currentStage == 0) {
            logEvent("该APP不需要上报 tt_register 事件");
            return false;
        }
        // 4. 判断当前阶段是否需要上报
        if (currentStage != registerStage) {
            logEvent("触发时机不符合要求不需要上报 tt_register 事件");
            return false;
        }
        logEvent("没有上报过 tt_register 事件,继续上报");
        return true;
    }

    public static void logEvent(String message) {
        AfReportManager.log(message);
    }

    /**
     * The flag is written only after reportEvent returns, so an exception there leaves the flag
     * unset and the event still eligible on a later call.
     */
    public static void reportRegister(Context context) {
        AfReportManager.getInstance().reportEvent(context, "tt_register");
        logEvent("AF上报tt_register事件成功");
        // 保存已经上报过事件
        SharedPreferencesUtil.getInstance().setInt("AF_TT_REGISTER", 1);
    }
}
