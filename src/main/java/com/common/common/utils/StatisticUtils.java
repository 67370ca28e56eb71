package com.common.common.utils;

import com.common.common.statistic.StatisticsAgent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.TreeMap;

public class StatisticUtils {

    /**
     * Records the event in the statistics, its params as the label (JSON, keys in order; none for
     * no params), so that the same params of one event add up.
     */
    public static void onNewEvent(String eventId, HashMap<String, Object> params) {
        String label = params == null || params.isEmpty() ? null : new JSONObject(new TreeMap<>(params)).toString();
        StatisticsAgent.onEventWithLabel(eventId, label);
    }
}
