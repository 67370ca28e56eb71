/*
 * Wraps one Google Mobile Ads rewarded ad in the VideoAdapter lifecycle. startRequestAd takes the
 * first comma-separated id from the platform config and waits for AdmobInitManager to initialise
 * the SDK. It then loads on the UI thread through mRewardedAdLoadCallback. That callback stores
 * the ad, records which mediation adapter filled it, attaches paid-event and full-screen
 * callbacks, and reports success or failure to the base class. isLoaded combines the loaded flag
 * with a one-hour age check, and startShowAd shows the stored ad and turns the reward callback
 * into rewarded and completed notifications.
 */
package com.jh.adapters;

import ads.core.config.AdPlatConfig;
import ads.core.config.VideoAdzConfig;
import ads.core.setting.VideoSettingConfig;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.ads.ReportManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.jh.utils.LogUtils;

public class AdmobRewardedVideoAdapter extends VideoAdapter {

    private String mPid;
    private RewardedAd mVideoAd=null;
    private boolean loaded = false ;

    private RewardItem item;

    /**
     * Measured in seconds (3600), because isReadyShow compares it with seconds elapsed since
     * mVideoLoadedTime.
     */
    private static long ONE_HOUR_TIME = 60 * 60 ; // 1小时的时间
    /**
     * Epoch seconds of the last fill served by the AdMob adapter itself. It stays 0 for fills from
     * other mediated networks, and 0 turns off the expiry check in isReadyShow.
     */
    private long mVideoLoadedTime = 0 ;
    /**
     * Mediation adapter class name of the last fill. It is compared with
     * AdmobManager.ADMOB_ADAPTER_NAME to choose how data and prices are reported.
     */
    private String mVideoLoadName = "" ;
    /**
     * Cleared on each startRequestAd, so a click is reported at most once per loaded ad.
     */
    private boolean isClick=false;
    public static final int ADPLAT_ID = 108;

    private RewardedAdLoadCallback mRewardedAdLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Clearing loaded makes isLoaded false until a later fill succeeds.
            loaded = false;
            reportRequestAd();
            log("RewardedVideoAdFailedToLoad = "+loadAdError.getCode());
            notifyRequestAdFail("RewardedVideoAdFailedToLoad = "+loadAdError.getCode());
            com.jh.utils.AdErrorReporter.getInstance().reportErrorMsg(new com.jh.utils.AdErrorReporter.ErrorInfo(loadAdError.getCode(),loadAdError.getMessage()));
        }

        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
           log("RewardedVideoLoaded");
            loaded = true;
            mVideoAd = rewardedAd;

            if(mVideoAd.getResponseInfo() != null){
                mVideoLoadName = mVideoAd.getResponseInfo().getMediationAdapterClassName();
            }
            log( " Loaded name : " + mVideoLoadName);

            // A fill from another network turns off canReportData and zeroes the load time, so the
            // one-hour limit does not apply to it. Only AdMob's own fills report the request and
            // start the clock.
            if (! TextUtils.equals(mVideoLoadName,AdmobManager.ADMOB_ADAPTER_NAME)){
                canReportData = false;
                mVideoLoadedTime = 0;

            }else {
                canReportData = true;
                mVideoLoadedTime = System.currentTimeMillis() / 1000;
                reportRequestAd();
                reportRequest();
            }


            notifyRequestAdSuccess();

            com.jh.utils.AdErrorReporter.getInstance().reportAdSuccess();
            mVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    LogUtils.LogE(" onPaidEvent mVideoAd adValue.getValueMicros() : " + adValue.getValueMicros());
                    // Values arrive in micros, so 1,500,000 becomes a price of 1.5 in PriceInfo.
                    if(adValue != null && adValue.getValueMicros() > 0){
                        com.jh.utils.AdPriceReporter.PriceInfo valueMicroPrice = new com.jh.utils.AdPriceReporter.PriceInfo(
                                adValue.getValueMicros()/1000000d,
                                adPlatConfig.platId,adzConfig.adzCode,mVideoLoadName);
                        valueMicroPrice.setPrecisionType(adValue.getPrecisionType());
                        com.jh.utils.AdPriceReporter.getInstance().reportAdmobAppPurchase(valueMicroPrice);

                        String price = com.common.common.utils.Base64Helper.valueMicrosToString(adValue.getValueMicros());
                        // AdMob's own fills report the price through reportAdvPrice. Other fills
                        // attach it to this adz's ReportManager show id when one exists, and
                        // otherwise save it against the adz id.
                        if (TextUtils.equals(mVideoLoadName,AdmobManager.ADMOB_ADAPTER_NAME)){
                            reportAdvPrice(price,1);
                        }else {
                            String showId = ReportManager.getInstance().getShowIdValue(adzConfig.adzId);
                            if(!TextUtils.isEmpty(showId)){
                                ReportManager.getInstance().reportPrice(showId, price);
                            }else{
                                ReportManager.getInstance().saveShowPrice(adzConfig.adzId, price);
                            }
                        }

                    }
                }
            });
            item = mVideoAd.getRewardItem();
            mVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    log("onRewardedAdClosed");
                    notifyCloseVideoAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    log("onRewardedAdFailedToShow:" + adError.getCode());
                    // A failed show sends the close notification first and then the error with its
                    // code and message.
                    notifyCloseVideoAd();
                    notifyShowAdError(adError.getCode(),adError.getMessage());
                }

                @Override
                public void onAdImpression() {
                    log("onAdImpression");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    log("onRewardedAdOpened");
                    // Once the ad opens, isLoaded turns false, so the same ad is not offered as
                    // ready again.
                    loaded = false ;
                    notifyVideoStarted();
                }

                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    if(!isClick){
                        notifyClickAd();
                        isClick = true;
                    }
                }
            });
        }

    };

    /**
     * Drops both the stored ad and the load callback reference.
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (mVideoAd != null) {
            mVideoAd=null;
        }

        if (mRewardedAdLoadCallback != null) {
            mRewardedAdLoadCallback = null;
        }
    }

    @Override
    public boolean isLoaded() {
        return loaded && isReadyShow();
    }

    /**
     * 加载后超过一个小时则视为不可展示
     */
    private boolean isReadyShow() {
        // For example, if the ad was loaded at 1000 s and it is now 4700 s, the difference is 3700
        // > 3600, so the method returns false. When mVideoLoadedTime is 0, the check is skipped
        // and it returns true.
        long readyShowTime = System.currentTimeMillis()/1000  - mVideoLoadedTime ;
        LogUtils.LogE("isLoaded time : " + readyShowTime );
        if(mVideoLoadedTime !=0 && readyShowTime > ONE_HOUR_TIME){
            LogUtils.LogE("isLoaded over time  " );
            return false;
        }
        return true ;
    }

    public AdmobRewardedVideoAdapter(Context context, VideoAdzConfig adzConfig, AdPlatConfig adPlatConfig, VideoSettingConfig settingConfig) {
        super(context, adzConfig, adPlatConfig, settingConfig);
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }


    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Only the first id is used. An empty adIdVals splits into a single empty key, which the
        // isEmpty check below rejects.
        String[] keys = adPlatConfig.adIdVals.split(",");
        if (keys.length < 1) {
            return false;
        }
        // The flags are reset before any early return, so a rejected request also leaves isLoaded
        // false.
        loaded = false;
        isClick = false;
        mPid = keys[0];
        log("pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // ctx is cast to Activity here and in every later use, so the adapter needs an Activity
        // context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;

        }
        // The load starts only after init succeeds; onInitFail sends no notification from this
        // adapter.
        AdmobInitManager.getInstance().initSDK(ctx, "", new SdkInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            log("loadVideo");

                            // The check is repeated because the activity can finish between the
                            // init callback and this UI-thread run.
                            if (ctx == null || ((Activity) ctx).isFinishing()) {
                                return;
                            }
                   RewardedAd.load(ctx,mPid,getRequest() ,mRewardedAdLoadCallback);
                            setRotaRequestTime();
                        }
                    });

            }

            @Override
            public void onInitFail(Object o) {

            }
        });
        return true;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public void startShowAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        log("startShowAd");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing if no ad has been stored by the load callback.
                if(mVideoAd != null){
                    mVideoAd.show((Activity) ctx, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            log("onUserEarnedReward:" + rewardItem.getType() + rewardItem.getAmount());
                            // The rewarded notification comes before the completed notification.
                            notifyVideoRewarded("");
                            notifyVideoCompleted();
                        }
                    });
                }

            }
        });
    }

    private void log(String msg) {
        String logMsg = adPlatConfig.platId + "------Admob Video ";
        LogUtils.LogDByDebug(logMsg + msg);
    }

    private AdRequest getRequest() {
        return AdmobManager.getInstance().getRequest(ctx, null);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }



}
