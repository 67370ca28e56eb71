/*
 * Sends local-notification statistics: each method reports one lifecycle event (shown, clicked,
 * turned off, set) as an "lm_message" event whose parameters are a "type" string and the given
 * "msg_id". Every method runs the same three steps in order: it initializes StatisticsAgent with
 * the current app, logs under the "LocalNotificationHelper" tag, and then passes a new map to
 * StatisticUtils.
 */
package com.common.localnotify;

import com.common.common.UserAppHelper;
import com.common.common.statistic.StatisticsAgent;
import com.common.common.utils.Logger;
import com.common.common.utils.StatisticUtils;

import java.util.HashMap;

public class LocalNotificationReporter {

    /**
     * Called when a local notification is displayed. The type is "local_msg_show".
     */
    public static void reportMessageShow(String msgId) {
        StatisticsAgent.init(UserAppHelper.curApp());
        Logger.log("LocalNotificationHelper", "reportLocalMsgShow");

        // A fresh map is built on each call. HashMap accepts a null value, so a null msgId is
        // passed on as it is.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "local_msg_show");

        params.put("msg_id", msgId);
        StatisticUtils.onNewEvent("lm_message", params);
    }

    /**
     * Follows the same steps as reportMessageShow. Only the type value differs: "local_msg_click".
     */
    public static void reportMessageClick(String msgId) {
        StatisticsAgent.init(UserAppHelper.curApp());
        Logger.log("LocalNotificationHelper", "reportLocalMsgClick");

        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "local_msg_click");

        params.put("msg_id", msgId);
        StatisticUtils.onNewEvent("lm_message", params);
    }

    /**
     * Reports the "local_msg_is_off" type with the given message id.
     */
    public static void reportMessageIsOff(String msgId) {
        StatisticsAgent.init(UserAppHelper.curApp());
        Logger.log("LocalNotificationHelper", "reportLocalMsgIsOff");

        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "local_msg_is_off");

        params.put("msg_id", msgId);
        StatisticUtils.onNewEvent("lm_message", params);
    }

    /**
     * Reports the "local_msg_set" type; the log text uses "reportNotifySet".
     */
    public static void reportNotifySet(String msgId) {
        StatisticsAgent.init(UserAppHelper.curApp());
        Logger.log("LocalNotificationHelper", "reportNotifySet");

        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "local_msg_set");

        params.put("msg_id", msgId);
        StatisticUtils.onNewEvent("lm_message", params);
    }
}
