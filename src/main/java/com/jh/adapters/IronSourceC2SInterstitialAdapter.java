/*
 * Runs IronSource LevelPlay interstitials as a client-side bidding source. startRequestAd reads
 * the app key and instance id from the copy kept at construction and skips demand mode. It
 * initialises the SDK through IronSourceInitManager, registers a listener, loads an ad and reports
 * one bid request per virtual id. When an ad is ready, the adapter looks up the VirIds for the
 * served instance, rewrites adPlatConfig with it, and reports success with the revenue as the
 * price. getParentId and getSubPlat return nonzero only after such a match. Readiness and showing
 * use IronSource's static interstitial state.
 */
package com.jh.adapters;

import ads.core.config.AdPlatConfig;
import ads.core.config.InterstitialAdzConfig;
import ads.core.setting.InterstitialSettingConfig;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.jh.utils.LogUtils;

import gson.config.bean.local.VirIds;

import java.util.List;

public class IronSourceC2SInterstitialAdapter extends InterstitialAdapter {

    public IronSourceC2SInterstitialAdapter(Context ctx, InterstitialAdzConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialSettingConfig settingConfig) {
        super(ctx, adzConfig, adPlatConfig, settingConfig);
        adIdVals = adPlatConfig.adIdVals;
    }

    /** The app key and instance id as configured; setBidPlatformId later overwrites the config's. */
    private final String adIdVals;

    /**
     * Serves as both the bidding platform id and the parent id for virtual ids.
     */
    public static final int ADPLAT_C2S_ID = 235;

    /**
     * Stays null until onAdReady finds a match for the served instance. It decides whether
     * getParentId and getSubPlat return 0.
     */
    private VirIds mVirIds = null;

    private void log(String msg) {
        String logMsg = adPlatConfig.platId + "------Ironsource C2S Inter ";
        LogUtils.LogDByDebug(logMsg + msg);
    }

    @Override
    public boolean isLoaded() {
        log("interstitialAd isReady " + IronSource.isInterstitialReady());
        // Readiness comes from IronSource's global interstitial state, not from any field of this
        // adapter.
        return IronSource.isInterstitialReady();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public int getAdPlatId() {
        // The platform id is 235 only while bidding; otherwise it is 0.
        if (isBidding()) {
            return ADPLAT_C2S_ID;
        }
        return 0;
    }

    @Override
    protected int getParentId() {
        if (mVirIds == null) {
            return 0;
        }
        return ADPLAT_C2S_ID;
    }

    @Override
    protected int getSubPlat() {
        if (mVirIds == null) {
            return 0;
        }
        return 5;
    }

    /**
     * Reports one bid request per configured virtual id, each with sub-platform 5 and parent 235.
     * A null or empty list reports nothing.
     */
    protected void reportChildBidRequest() {
        List<VirIds> virIds = adPlatConfig.admobPlatVirIds;
        if (virIds != null && !virIds.isEmpty()) {
            for (VirIds ids : virIds) {
                reportBidPriceRequest(ids.getPlatformId(), ids.getAdzPlat(), ids.getVirId(), 5, ADPLAT_C2S_ID);
            }
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String[] keys = adIdVals.split(",");
        // Expects at least "appkey,instanceid"; any further parts are ignored. The instance id is
        // only checked for emptiness, because the load call below takes no instance.
        if (keys.length < 2) {
            return false;
        }
        String appkey = keys[0];
        String instanceid = keys[1];
        log("appkey : " + appkey);
        log("instanceid : " + instanceid);
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(instanceid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // In demand mode the request is refused before the SDK is initialised.
        if (IronSourceInitManager.getInstance().isDemandMode()) {
            return false;
        }
        IronSourceInitManager.getInstance().initIronsourceJhSDK(ctx, appkey, new IronSourceInitManager.InitCallback() {
            @Override
            public void onInitSuccess() {
                // The listener is global to IronSource, so each successful init replaces the one
                // set before.
                IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
                    /**
                     * Invoked when interstitial ad loaded successfully.
                     */
                    @Override
                    public void onAdReady(AdInfo adInfo) {
                        log(" onAdReady ");
                        // A ready callback without AdInfo counts as a failed request.
                        if (adInfo == null) {
                            notifyRequestAdFail("");
                            return;
                        }
                        log("onInterAdLoaded" + " network " + adInfo.getAdNetwork() + " adUnit " + adInfo.getAdUnit() + " instanceName " + adInfo.getInstanceName() + " instanceId " + adInfo.getInstanceId() + " Revenue " + adInfo.getRevenue());
                        // The lookup uses the served instance id and this adz. If nothing matches,
                        // mVirIds becomes null and setBidPlatformId changes nothing. The config is
                        // rewritten before the price check, so a zero-revenue fill still rewrites
                        // it.
                        mVirIds = com.jh.utils.VirIdsManager.getInstance().getVirIdsByUnitid(adInfo.getInstanceId(), adzConfig.adzId, ADPLAT_C2S_ID);
                        setBidPlatformId();
                        double price = adInfo.getRevenue();
                        // For example, revenue 0.02 succeeds with 0.02 as the bid price, while 0.0
                        // or less reports a failure.
                        if (price > 0) {
                            notifyRequestAdSuccess(price);
                        } else {
                            notifyRequestAdFail("");
                        }

                    }

                    /**
                     * Invoked when the interstitial ad attempt fails.
                     * @param error - An object which represents the reason of load fail.
                     */
                    @Override
                    public void onAdLoadFailed(IronSourceError error) {
                        log(" onAdLoadFailed " + error.toString());
                        notifyRequestAdFail(" onAdLoadFailed");
                    }

                    /**
                     * Invoked when the Interstitial Ad Unit is opened
                     */
                    @Override
                    public void onAdOpened(AdInfo adInfo) {
                        log("onAdOpened");
                        notifyShowAd();
                    }

                    /*
                     * Invoked when the interstitial ad closed and the user goes back to the application screen.
                     */
                    @Override
                    public void onAdClosed(AdInfo adInfo) {
                        log("onAdClosed");
                        notifyCloseAd();
                    }

                    /**
                     * Invoked when the ad is shown but fail
                     * @param error - An object which represents the reason of showFail.
                     */
                    @Override
                    public void onAdShowFailed(IronSourceError error, AdInfo adInfo) {
                        log("onAdShowFailed");
                        notifyShowAdError(error.getErrorCode(), error.getErrorMessage());
                    }

                    /*
                     * Invoked when end user clicked on the interstitial ad
                     */
                    @Override
                    public void onAdClicked(AdInfo adInfo) {
                        log("onAdClicked");
                        notifyClickAd();
                    }

                    /*
                     * Invoked when ad shown successfully
                     */
                    @Override
                    public void onAdShowSucceeded(AdInfo adInfo) {

                    }
                });

                // Child bid requests are reported right after the load starts, without waiting for
                // its result.
                IronSource.loadInterstitial();
                reportChildBidRequest();
            }
        });

        // True means only that the request was started; its outcome arrives through the listener.
        return true;
    }


    /**
     * After a matched fill, this overwrites the shared adPlatConfig. adIdVals then holds the
     * virtual id; a later startRequestAd still reads the appkey and instance id kept at
     * construction.
     */
    private void setBidPlatformId() {
        if (mVirIds != null) {
            adPlatConfig.platId = mVirIds.getPlatformId();
            adPlatConfig.adzPlat = mVirIds.getAdzPlat();
            adPlatConfig.adIdVals = mVirIds.getVirId();
        }
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again at show time. If no ad is ready, nothing is shown and
                // nothing is notified.
                if (IronSource.isInterstitialReady()) {
                    log("IronSource showInterstitial ");
                    IronSource.showInterstitial();
                }
            }
        });
    }

    @Override
    public void requestTimeOut() {
    }

}
