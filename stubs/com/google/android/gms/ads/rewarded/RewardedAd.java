package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Stand-in for the AdMob SDK, an ad service that can't be had here: a rewarded ad.
 * Its plain rules: a load answers on the main looper; an ad unit id ending in "/nofill" gets no
 * fill, one ending in "/mediated" is filled through a mediation adapter, any other is filled by
 * AdMob itself. A shown ad opens, makes its impression, pays 10000 micros, rewards one coin and is
 * dismissed; showing it again fails. tapShownAd stands for the user's tap on the ad on screen.
 */
public class RewardedAd {
    static final String ADMOB_ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";
    static final String MEDIATION_ADAPTER = "com.google.ads.mediation.standin.StandInAdapter";
    private static RewardedAd shownAd;
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback contentCallback;
    private OnPaidEventListener paidListener;
    private boolean shown;

    private RewardedAd(String adapterClassName) {
        responseInfo = new ResponseInfo(adapterClassName);
    }

    public static void load(Context context, final String adUnitId, AdRequest request, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId.endsWith("/nofill")) {
                    callback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
                } else {
                    callback.onAdLoaded(new RewardedAd(adUnitId.endsWith("/mediated") ? MEDIATION_ADAPTER : ADMOB_ADAPTER));
                }
            }
        });
    }

    public static void tapShownAd() {
        if (shownAd != null && shownAd.contentCallback != null) {
            shownAd.contentCallback.onAdClicked();
        }
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public RewardItem getRewardItem() {
        return new RewardItem("coin", 1);
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        if (shown) {
            contentCallback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
            return;
        }
        shown = true;
        shownAd = this;
        contentCallback.onAdShowedFullScreenContent();
        contentCallback.onAdImpression();
        if (paidListener != null) {
            paidListener.onPaidEvent(new AdValue(AdValue.PRECISION_ESTIMATED, 10000L));
        }
        rewardListener.onUserEarnedReward(getRewardItem());
        contentCallback.onAdDismissedFullScreenContent();
    }
}
