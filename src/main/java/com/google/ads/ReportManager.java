package com.google.ads;

import com.jh.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The show id of each ad zone's current show, and the prices reported for shows. A price that comes
 * before its zone's show has an id is kept until it has one.
 */
public class ReportManager {
    private static final ReportManager instance = new ReportManager();
    private final Map<String, String> showIds = new HashMap<>();
    private final Map<String, String> savedPrices = new HashMap<>();
    private final Map<String, String> showPrices = new HashMap<>();

    public static ReportManager getInstance() {
        return instance;
    }

    public synchronized void createShowId(String adzId) {
        String showId = UUID.randomUUID().toString();
        showIds.put(adzId, showId);
        String saved = savedPrices.remove(adzId);
        if (saved != null) {
            reportPrice(showId, saved);
        }
    }

    public synchronized String getShowIdValue(String adzId) {
        return showIds.get(adzId);
    }

    public synchronized void reportPrice(String showId, String price) {
        showPrices.put(showId, price);
        LogUtils.LogDByDebug("show " + showId + " price " + price);
    }

    public synchronized String getShowPrice(String showId) {
        return showPrices.get(showId);
    }

    public synchronized void saveShowPrice(String adzId, String price) {
        savedPrices.put(adzId, price);
    }
}
