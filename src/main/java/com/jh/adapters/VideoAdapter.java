/*
 * Base of the rewarded video adapters: it keeps the ad zone config and turns a subclass's load,
 * play, reward and close events into listener calls, adding reports for requests, prices, shows
 * and clicks. Unlike the interstitial base it registers no child-platform ids, and its request
 * success carries no price.
 */
package com.jh.adapters;

import ads.core.config.AdPlatConfig;
import ads.core.config.VideoAdzConfig;
import ads.core.setting.VideoSettingConfig;

import android.content.Context;

import com.google.ads.ReportManager;

public abstract class VideoAdapter extends AdAdapter<VideoAdapter.Listener> {
    protected VideoAdzConfig adzConfig;

    public VideoAdapter(Context context, VideoAdzConfig adzConfig, AdPlatConfig adPlatConfig, VideoSettingConfig settingConfig) {
        super(context, adPlatConfig, settingConfig.listener);
        this.adzConfig = adzConfig;
    }

    public abstract boolean isCacheRequest();

    public abstract void onPause();

    public abstract void onResume();

    protected void notifyRequestAdSuccess() {
        listener.onRequestSuccess();
    }

    protected void notifyVideoStarted() {
        // The show id is created before the "show" report, in the same order the interstitial base
        // uses.
        ReportManager.getInstance().createShowId(adzConfig.adzId);
        report("show");
        listener.onVideoStarted();
    }

    protected void notifyVideoRewarded(String reward) {
        listener.onVideoRewarded(reward);
    }

    protected void notifyVideoCompleted() {
        listener.onVideoCompleted();
    }

    protected void notifyCloseVideoAd() {
        listener.onVideoClosed();
    }

    /** A request went out to the platform. */
    protected void reportRequestAd() {
        report("requestAd");
    }

    /** The platform answered the request with a fill. */
    protected void reportRequest() {
        report("request");
    }

    protected void reportAdvPrice(String price, int type) {
        // A price "0.8" of type 2 reports "advPrice 0.8 type 2"; nothing goes out while
        // canReportData is false.
        report("advPrice " + price + " type " + type);
    }

    public interface Listener extends AdAdapter.Listener {
        void onRequestSuccess();

        void onVideoStarted();

        void onVideoRewarded(String reward);

        void onVideoCompleted();

        void onVideoClosed();
    }
}
