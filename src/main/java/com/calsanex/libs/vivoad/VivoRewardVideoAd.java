/*
 * Wraps a vivo SDK rewarded video and reports the outcome to a dsbridge CompletionHandler as a
 * string: "1" when the reward was verified or the video completed, "-1" otherwise. As with the
 * interstitial, load and later showAd, or call showVideoAd, which loads and shows from onAdReady
 * through mIsNeedShow. resultCode collects the outcome across callbacks and is sent on close or
 * failure. sendVideoReward completes each stored handler at most once.
 */
package com.calsanex.libs.vivoad;

import android.app.Activity;
import android.util.Log;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.calsanex.libs.vivoad.analytics.Analytics;
import com.calsanex.libs.vivoad.analytics.YAdAction;
import com.calsanex.libs.vivoad.analytics.YAdType;

import java.lang.ref.WeakReference;

import wendu.dsbridge.CompletionHandler;

public class VivoRewardVideoAd {
    final String TAG = "VIVOAD" + "-RewardVideoAd";
    WeakReference<Activity> mWeakReference;
    UnifiedVivoRewardVideoAd mRewardVideoAd;
    CompletionHandler<String> mHandler = null;
    /**
     * Starts at -1. Reward verification or video completion set it to 1; ad failure and video
     * errors set it to -1.
     */
    int resultCode = -1;
    boolean mIsNeedShow = false;
    boolean mIsLandscape = false;
    boolean mIsAdComplate = false;
    boolean mIsAdReady = false;
    String sceneName = "preload";
    public VivoRewardVideoAd(Activity activity){
        mWeakReference = new WeakReference<>(activity);
    }
    public VivoRewardVideoAd(Activity activity, String scene){
        sceneName = scene;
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
        if(mRewardVideoAd != null && mIsAdReady)
            return true;
        else
            return false;
    }
    void setHandle(CompletionHandler<String> handler){
        mHandler = handler;
    }
    /**
     * The handler is cleared after completing, so a later close after a failure sends nothing
     * more. mIsAdComplate is set here only when a handler was present.
     */
    public void sendVideoReward(int result) {
        Log.d(TAG, "sendVideoReward: result " + result);
        if (mHandler != null) {
            mHandler.complete(String.valueOf(result));
            mHandler = null;
            mIsAdComplate = true;
        }
    }
    public void loadVideoAd(Activity activity,String posId) {
        AdParams.Builder adParamsBuilder = new AdParams.Builder(posId);
        mRewardVideoAd = new UnifiedVivoRewardVideoAd(activity, adParamsBuilder.build(), new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                Log.d("VIVOAD", "RewardVideoAd onAdReady: ");
                mIsAdReady = true;
                if(mIsNeedShow) {
                    // Shows using the activity that was passed to loadVideoAd, which the listener
                    // has captured.
                    mRewardVideoAd.showAd(activity);
                }
                Analytics.addAdEvent(YAdAction.Load, YAdType.RewardVideo, sceneName);
            }

            @Override
            public void onAdShow() {
                mIsAdComplate = true;
                Log.d("VIVOAD", "RewardVideoAd onAdShow: ");
                Analytics.addAdEvent(YAdAction.Show, YAdType.RewardVideo, sceneName);
            }
            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                mIsAdComplate = true;
                Log.e("VIVOAD", "RewardVideoAd onAdFailed: " + vivoAdError.toString());
                // A failure forces -1 and reports it right away, instead of waiting for a close
                // that may never come.
                resultCode = -1;
                sendVideoReward(resultCode);
                Analytics.addAdEvent(YAdAction.Error, YAdType.RewardVideo, sceneName, vivoAdError.toString());
            }

            @Override
            public void onAdClose() {
                Log.d("VIVOAD", "RewardVideoAd onAdClose: ");
                // Sends the accumulated result. For example, onRewardVerify then onAdClose sends
                // "1", while onVideoError then onAdClose sends "-1".
                sendVideoReward(resultCode);
                Analytics.addAdEvent(YAdAction.Close, YAdType.RewardVideo, sceneName);
            }

            @Override
            public void onRewardVerify() {
                Log.d("VIVOAD", "RewardVideoAd onRewardVerify: ");
                Analytics.addAdEvent(YAdAction.Reward, YAdType.RewardVideo, sceneName);
                resultCode = 1;
            }

            @Override
            public void onAdClick() {
                Log.d("VIVOAD", "RewardVideoAd onAdClick: ");
                Analytics.addAdEvent(YAdAction.Clicked, YAdType.RewardVideo, sceneName);
            }
        });
        mRewardVideoAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
                Analytics.addAdEvent(YAdAction.PlayStart, YAdType.RewardVideo, sceneName);
            }
            @Override
            public void onVideoPlay() {

            }
            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                mIsAdComplate = true;
                Log.e("VIVOAD", "onVideoError: " + vivoAdError.toString());
                Analytics.addAdEvent(YAdAction.PlayErr, YAdType.RewardVideo, sceneName, vivoAdError.toString());
                // The error is not sent here; the result goes out when the ad closes.
                resultCode = -1;
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onVideoCompletion() {
                // Completing the video counts as earning the reward, even without onRewardVerify.
                resultCode = 1;
            }
        });
        mRewardVideoAd.loadAd();
    }

    public void showVideoAd(Activity activity,String posId, CompletionHandler<String> handler) {
        mIsNeedShow = true;
        // The handler is stored before loading, so a failure during the load can still be reported
        // to it.
        setHandle(handler);
        loadVideoAd(activity,posId);
    }
    public void showAd(Activity activity,CompletionHandler<String> handler,String sceneName) {
        this.sceneName = sceneName;
        // The handler and scene are stored before the readiness check, so they apply to later
        // callbacks of the current ad even when nothing is shown here.
        mHandler = handler;
        if ( mRewardVideoAd != null && mIsAdReady) {
            mRewardVideoAd.showAd(activity);
        }
    }
}
