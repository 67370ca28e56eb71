package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the AdMob SDK, an ad service that can't be had here: a reward.
 */
public class RewardItem {
    private final String type;
    private final int amount;

    public RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
