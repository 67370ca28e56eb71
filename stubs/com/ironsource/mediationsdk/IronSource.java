package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

/**
 * Stand-in for the IronSource (LevelPlay) SDK, an ad service that can't be had here: its static interstitial API.
 * Its plain rules: its bidding table is empty until setStandInBid names the instance that bids and
 * its revenue; a load answers on the main looper, with that bid as a fill or, with none, no fill
 * (509); a load before init fails (508). A shown ad opens, shows and closes; failNextShow makes the
 * next show fail instead. tapShownAd stands for the user's tap on the ad on screen.
 */
public class IronSource {
    private static String appKey;
    private static LevelPlayInterstitialListener listener;
    private static AdInfo bid;
    private static AdInfo ready;
    private static AdInfo shown;
    private static String showFailure;

    public static void init(Activity activity, String key) {
        appKey = key;
    }

    public static void setStandInBid(String instanceId, double revenue) {
        bid = new AdInfo(instanceId, revenue);
    }

    public static void failNextShow(String reason) {
        showFailure = reason;
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appKey == null) {
                    listener.onAdLoadFailed(new IronSourceError(508, "init() has failed"));
                } else if (bid == null) {
                    listener.onAdLoadFailed(new IronSourceError(509, "No ads to show"));
                } else {
                    ready = bid;
                    listener.onAdReady(bid);
                }
            }
        });
    }

    public static boolean isInterstitialReady() {
        return ready != null;
    }

    public static void showInterstitial() {
        AdInfo ad = ready;
        ready = null;
        if (showFailure != null) {
            listener.onAdShowFailed(new IronSourceError(520, showFailure), ad);
            showFailure = null;
            return;
        }
        shown = ad;
        listener.onAdOpened(ad);
        listener.onAdShowSucceeded(ad);
        listener.onAdClosed(ad);
    }

    public static void tapShownAd() {
        if (shown != null) {
            listener.onAdClicked(shown);
        }
    }
}
