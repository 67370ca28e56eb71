package com.ironsource.mediationsdk.adunit.adapter.utility;

/**
 * Stand-in for the IronSource (LevelPlay) SDK, an ad service that can't be had here: what a fill tells of itself.
 */
public class AdInfo {
    private final String instanceId;
    private final double revenue;

    public AdInfo(String instanceId, double revenue) {
        this.instanceId = instanceId;
        this.revenue = revenue;
    }

    public String getAdNetwork() {
        return "ironsource";
    }

    public String getAdUnit() {
        return "interstitial";
    }

    public String getInstanceName() {
        return "Bidding";
    }

    public String getInstanceId() {
        return instanceId;
    }

    public double getRevenue() {
        return revenue;
    }
}
