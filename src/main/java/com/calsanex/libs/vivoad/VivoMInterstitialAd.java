/*
 * Wraps a vivo SDK interstitial ad that can be used in two ways. load fetches an ad so that showAd
 * can display it later, once it is ready. showInterstitialAd fetches a fresh ad, and the listener
 * shows it by itself from onAdReady because mIsNeedShow is set. Flags record readiness, completion
 * and the orientation the caller says the ad was requested for, which isSameOrientation compares
 * with the current screen.
 */
package com.calsanex.libs.vivoad;

import android.app.Activity;
import android.util.Log;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.calsanex.libs.vivoad.analytics.Analytics;
import com.calsanex.libs.vivoad.analytics.YAdAction;
import com.calsanex.libs.vivoad.analytics.YAdType;

import java.lang.ref.WeakReference;

public class VivoMInterstitialAd {
    private static final String TAG = "VIVOAD";
    /**
     * The listener reads the scene when each callback fires, so load events of a preload are
     * tagged "preload". A later showAd re-tags the show, click and close events.
     */
    private String scneName = "preload";
    UnifiedVivoInterstitialAd mVivoInterstitialAd;
    WeakReference<Activity> mWeakReference;
    boolean mIsLandscape = false;
    /**
     * Set by failure, show or close, so complate() turns true once the ad has either ended or can
     * no longer be shown.
     */
    boolean mIsAdComplate = false;
    boolean mIsNeedShow = false;
    boolean bIsReady = false;
    public VivoMInterstitialAd(Activity activity){
        mWeakReference = new WeakReference<>(activity);
    }
    public void setScreenOrientation(boolean islandscape){
        mIsLandscape = islandscape;
    }
    public boolean complate(){
        return mIsAdComplate;
    }
    public boolean isSameOrientation(Activity activity){
        return mIsLandscape == VivoAdHelper.isScreenLandscape(activity);
    }
    public boolean isAdReady(){
        if(mVivoInterstitialAd != null && bIsReady)
            return true;
        else
            return false;
    }
    public void load(Activity activity, String posId){
        Log.d(TAG, "InterstitialAd load: " + posId);
        // Clearing the flag makes a preloaded ad wait for an explicit showAd instead of showing
        // itself.
        mIsNeedShow = false;
        loadAd(activity,posId);
    }
    void loadAd(Activity activity,String posId){
        AdParams adParams = new AdParams.Builder(posId).build();
        // Each call builds a new SDK object and replaces the field. The listener reads the field
        // when a callback fires, so it acts on whichever ad is current at that moment.
        mVivoInterstitialAd = new UnifiedVivoInterstitialAd(activity, adParams, new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady(boolean isVideo) {
                Analytics.addAdEvent(YAdAction.Load, YAdType.Interstitial, scneName);
                bIsReady = true;
                Log.d(TAG, "InterstitialAd onAdReady: " + isVideo);
                // Auto-show happens only on the showInterstitialAd path, which sets mIsNeedShow
                // before loading.
                if(mIsNeedShow){
                    mVivoInterstitialAd.showAd();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                mIsAdComplate = true;
                Analytics.addAdEvent(YAdAction.Error, YAdType.Interstitial, scneName, vivoAdError.toString());
                Log.e(TAG, "InterstitialAd vivoAdError: "+ vivoAdError);
            }


            @Override
            public void onAdClick() {
                Analytics.addAdEvent(YAdAction.Clicked, YAdType.Interstitial, scneName);
                Log.d(TAG, "InterstitialAd onAdClick: ");
            }

            @Override
            public void onAdShow() {
                mIsAdComplate = true;
                Log.d(TAG, "InterstitialAd onAdShow: ");
                Analytics.addAdEvent(YAdAction.Show, YAdType.Interstitial, scneName);
            }

            @Override
            public void onAdClose() {
                mIsAdComplate = true;
                Log.d(TAG, "InterstitialAd onAdClose: ");
                Analytics.addAdEvent(YAdAction.Close, YAdType.Interstitial, scneName);
            }
        });
        mVivoInterstitialAd.loadAd();
    }
    public void showInterstitialAd(Activity activity, String posId, String scene) {
        scneName = scene;
        mIsNeedShow = true;
        loadAd(activity,posId);
    }
    public void showAd(Activity activity,String scene) {
        scneName = scene;
        // Nothing happens unless the ad is ready and the activity is still alive. The activity is
        // only checked here and is not passed to the SDK.
        if (bIsReady && activity != null && !activity.isFinishing()) {
            mVivoInterstitialAd.showAd();
        }
    }
}
