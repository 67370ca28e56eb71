/*
 * Sums the revenue of paid events per ad zone code in a process-wide map and logs each event with
 * the zone's new total; nothing in the class removes entries, so totals last for the process.
 */
package com.jh.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the revenue of paid ad events and keeps its sum per ad zone.
 */
public class AdPriceReporter {
    private static final AdPriceReporter instance = new AdPriceReporter();
    private final Map<String, Double> revenueByAdz = new HashMap<>();

    public static AdPriceReporter getInstance() {
        return instance;
    }

    public synchronized void reportAdmobAppPurchase(PriceInfo info) {
        // A first event for a zone finds null and starts from 0: prices 0.2 then 0.3 for one
        // adzCode log totals 0.2 and 0.5. A null adzCode is a valid HashMap key and groups such
        // events together.
        Double sum = revenueByAdz.get(info.adzCode);
        revenueByAdz.put(info.adzCode, (sum == null ? 0 : sum) + info.price);
        LogUtils.LogDByDebug("paid " + info.price + " (precision " + info.precisionType + ") plat " + info.platId
                + " adz " + info.adzCode + " by " + info.loadName + ", adz total " + revenueByAdz.get(info.adzCode));
    }

    public static class PriceInfo {
        final double price;
        final int platId;
        final String adzCode;
        final String loadName;
        int precisionType;

        public PriceInfo(double price, int platId, String adzCode, String loadName) {
            this.price = price;
            this.platId = platId;
            this.adzCode = adzCode;
            this.loadName = loadName;
        }

        public void setPrecisionType(int precisionType) {
            this.precisionType = precisionType;
        }
    }
}
