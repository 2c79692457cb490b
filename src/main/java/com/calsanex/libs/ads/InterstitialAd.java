/*
 * Wraps a single SDK interstitial per instance and supports two flows. In the first, load preloads
 * the ad and showAd displays it later. In the second, showInterstitialAd sets mIsNeedShow so the
 * loaded callback shows it at once. Each loadAd call creates a new ATInterstitial and listener,
 * which replace the previous ones. The callbacks report load, show, click and error events to
 * BehaviorAnalysis and Analytics, tagged with scneName, and mark the ad finished on failure, show,
 * close or video error. Closing an ad asks PreLoadAdHelper to preload the next one with the same
 * orientation flag.
 */
package com.calsanex.libs.ads;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.calsanex.libs.ads.analytics.Analytics;
import com.calsanex.libs.ads.analytics.YAdAction;
import com.calsanex.libs.ads.analytics.YAdType;
import com.calsanex.libs.ads.model.AdType;
import com.calsanex.libs.ads.util.AdErrorToast;
import com.calsanex.libs.ads.util.BehaviorAnalysis;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class InterstitialAd {
    ATInterstitial mATInterstitial;
    boolean mIsLandscape = false;
    /**
     * Becomes true once the ad fails, shows, closes or hits a video error; nothing in this class
     * sets it back to false.
     */
    boolean mIsAdComplate = false;
    boolean mIsNeedShow = false;
    /**
     * Scene tag sent with analytics events; it stays "preload" until showInterstitialAd or showAd
     * sets a scene.
     */
    private String scneName = "preload";
    WeakReference<Activity> mWeakReference;

    private static final String TAG = "ATAD";

    public void setScreenOrientation(boolean isLandscape) {
        mIsLandscape = isLandscape;
    }

    public boolean complate() {
        return mIsAdComplate;
    }

    public boolean isSameOrientation(Activity activity) {
        // Example: an ad preloaded with isLandscape false, checked while the activity is
        // landscape, returns false.
        return mIsLandscape == AdsHelper.isScreenLandscape(activity);
    }

    public boolean isAdReady() {
        return mATInterstitial != null && mATInterstitial.isAdReady();
    }

    public InterstitialAd(Activity context) {
        mWeakReference = new WeakReference<>(context);

    }

    public void load(Activity activity, String placementId) {
        Log.d(TAG, "InterstitialAd load: " + placementId);
        // Clearing the flag keeps a preload from showing itself when it finishes loading.
        mIsNeedShow = false;
        loadAd(activity, placementId);
    }

    void loadAd(Activity activity, String placementId) {
        mATInterstitial = new ATInterstitial(activity, placementId);
        mATInterstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                Log.d(TAG, "InterstitialAd onInterstitialAdLoaded: "+placementId);
                // Shows only in the load-and-show flow, and only if the activity passed to loadAd
                // is still alive.
                if (mIsNeedShow && mATInterstitial.isAdReady() && activity != null && !activity.isFinishing()) {
                    mATInterstitial.show(activity);
                }
                BehaviorAnalysis.onAdLoaded(AdType.Interstitial.ordinal(), placementId);
                Analytics.addAdEvent(YAdAction.Load, YAdType.Interstitial, scneName);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                // A failed load also counts as finished, so callers polling complate() stop
                // waiting.
                mIsAdComplate = true;
                Log.e(TAG, "onInterstitialAdLoadFail: " + adError.toString());
                AdErrorToast.show(activity, adError, "插屏广告");
                // The same four error fields go to both analytics sinks, so failures can be
                // matched across them.
                HashMap<String, Object> params = new HashMap<>();
                params.put("code", adError.getCode());
                params.put("desc", adError.getDesc());
                params.put("platformCode", adError.getPlatformCode());
                params.put("platformMSG", adError.getPlatformMSG());
                BehaviorAnalysis.onAdShowEnd("插屏", "", "", "错误", params);
                BehaviorAnalysis.onAdFailedShow(AdType.Interstitial.ordinal(), placementId);
                Analytics.addAdEvent(YAdAction.Error, YAdType.Interstitial, scneName, params);
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                BehaviorAnalysis.onAdButtonClick("插屏", "", "", null);
                BehaviorAnalysis.onAdClicked(AdType.Interstitial.ordinal(), atAdInfo.getTopOnPlacementId());
                Analytics.addAdEvent(YAdAction.Clicked, YAdType.Interstitial, scneName);
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                mIsAdComplate = true;
                BehaviorAnalysis.onAdShow("插屏", "", "", null);
                BehaviorAnalysis.onAdShow(AdType.Interstitial.ordinal(), atAdInfo.getTopOnPlacementId());
                BehaviorAnalysis.addTopOnEvent(ATSDK.getSDKVersionName(), atAdInfo.toString());
                Analytics.addAdEvent(YAdAction.Show, YAdType.Interstitial, scneName);
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                mIsAdComplate = true;
                // Reuses the closing activity and this instance's orientation flag to preload the
                // next ad.
                PreLoadAdHelper.getInstance().loadInterstitialAdAdsWithDir(activity, mIsLandscape);
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                BehaviorAnalysis.onAdShow("插屏", "视频流插屏", "", null);
                Analytics.addAdEvent(YAdAction.Show, YAdType.Interstitial, scneName, "video");
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                BehaviorAnalysis.onAdShowEnd("插屏", "视频流插屏", "", "播放结束", null);
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                // Unlike a load failure, a video error shows no toast; it only marks the ad
                // finished and logs the error.
                mIsAdComplate = true;
                HashMap<String, Object> params = new HashMap<>();
                params.put("code", adError.getCode());
                params.put("desc", adError.getDesc());
                params.put("platformCode", adError.getPlatformCode());
                params.put("platformMSG", adError.getPlatformMSG());
                BehaviorAnalysis.onAdShowEnd("插屏", "视频流插屏", "", "错误", params);
                Analytics.addAdEvent(YAdAction.Error, YAdType.Interstitial, scneName, "video err");
            }
        });
        mATInterstitial.load();
        BehaviorAnalysis.onAdRequest(AdType.Interstitial.ordinal(), placementId);
    }


    public void showInterstitialAd(Activity activity, String placementId, String scene) {
        scneName = scene;
        mIsNeedShow = true;
        // A fresh request is made even if a preloaded ad is already ready.
        loadAd(activity, placementId);
    }

    public void showAd(Activity activity, String scene){
        scneName = scene;
        // Must follow load or showInterstitialAd, since mATInterstitial is dereferenced before the
        // other checks; if the ad is not ready, nothing is shown.
        if (mATInterstitial.isAdReady() && activity != null && !activity.isFinishing()) {
            mATInterstitial.show(activity);
        }
    }
}
