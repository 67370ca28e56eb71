package com.jh.adapters;

import ads.core.config.AdPlatConfig;

import android.content.Context;

import com.jh.utils.LogUtils;

/**
 * What the video and interstitial adapters share: the caller's configs, the listener that its
 * events go to, and the reports, which go out while canReportData holds.
 */
public abstract class AdAdapter<L extends AdAdapter.Listener> {
    protected Context ctx;
    protected AdPlatConfig adPlatConfig;
    protected boolean canReportData = true;
    protected final L listener;
    private long rotaRequestTime;

    AdAdapter(Context ctx, AdPlatConfig adPlatConfig, L listener) {
        this.ctx = ctx;
        this.adPlatConfig = adPlatConfig;
        this.listener = listener;
    }

    public abstract boolean startRequestAd();

    public abstract boolean isLoaded();

    public abstract void startShowAd();

    public abstract void requestTimeOut();

    public abstract void onFinishClearCache();

    /** Marks when a request went out, so that the caller can time it. */
    protected void setRotaRequestTime() {
        rotaRequestTime = System.currentTimeMillis();
    }

    public long getRotaRequestTime() {
        return rotaRequestTime;
    }

    /** The adapter is done: it drops what it holds. */
    public void finish() {
        onFinishClearCache();
    }

    protected void notifyRequestAdFail(String msg) {
        listener.onRequestFail(msg);
    }

    protected void notifyClickAd() {
        report("click");
        listener.onClick();
    }

    protected void notifyShowAdError(int code, String msg) {
        listener.onShowError(code, msg);
    }

    protected void report(String report) {
        if (canReportData) {
            LogUtils.LogDByDebug("report " + report + " plat " + adPlatConfig.platId);
            listener.onReport(report);
        }
    }

    public interface Listener {
        void onRequestFail(String msg);

        void onClick();

        void onShowError(int code, String msg);

        /** A report for the ad statistics. */
        void onReport(String report);
    }
}
