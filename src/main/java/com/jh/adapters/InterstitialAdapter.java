/*
 * Base of the interstitial adapters: it keeps the ad zone config, registers the platform's
 * child-platform ids, and turns a subclass's events into reports and listener calls. A subclass
 * calls notifyRequestAdSuccess with its bid price once filled, then notifyShowAd and notifyCloseAd
 * around the display.
 */
package com.jh.adapters;

import ads.core.config.AdPlatConfig;
import ads.core.config.InterstitialAdzConfig;
import ads.core.setting.InterstitialSettingConfig;

import android.content.Context;

import com.google.ads.ReportManager;
import com.jh.utils.VirIdsManager;

public abstract class InterstitialAdapter extends AdAdapter<InterstitialAdapter.Listener> {
    protected InterstitialAdzConfig adzConfig;

    public InterstitialAdapter(Context context, InterstitialAdzConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialSettingConfig settingConfig) {
        super(context, adPlatConfig, settingConfig.listener);
        this.adzConfig = adzConfig;
        // Stored under the key adzId_platId, so VirIdsManager can map a filled unit id back to its
        // child platform; a later adapter with the same pair replaces the list.
        VirIdsManager.getInstance().putVirIds(adzConfig.adzId, adPlatConfig.platId, adPlatConfig.admobPlatVirIds);
    }

    public boolean isBidding() {
        return adPlatConfig.bidding;
    }

    public int getAdPlatId() {
        return adPlatConfig.platId;
    }

    /** The bidding platform behind a child platform's fill; 0 for the platform's own. */
    protected int getParentId() {
        return 0;
    }

    protected int getSubPlat() {
        return 0;
    }

    protected void reportBidPriceRequest(int platformId, int adzPlat, String virId, int subPlat, int parentId) {
        report("bidPriceRequest plat " + platformId + " adzPlat " + adzPlat + " virId " + virId
                + " subPlat " + subPlat + " parent " + parentId);
    }

    protected void notifyRequestAdSuccess(double price) {
        // With no overrides, a price of 1.5 on platform 7 reports "bidPrice 1.5 plat 7 subPlat 0
        // parent 0" before the listener hears of it.
        report("bidPrice " + price + " plat " + adPlatConfig.platId + " subPlat " + getSubPlat() + " parent " + getParentId());
        listener.onRequestSuccess(price);
    }

    protected void notifyShowAd() {
        // The show id for the ad zone is created before the "show" report goes out.
        ReportManager.getInstance().createShowId(adzConfig.adzId);
        report("show");
        listener.onShow();
    }

    protected void notifyCloseAd() {
        listener.onClose();
    }

    public interface Listener extends AdAdapter.Listener {
        void onRequestSuccess(double price);

        void onShow();

        void onClose();
    }
}
