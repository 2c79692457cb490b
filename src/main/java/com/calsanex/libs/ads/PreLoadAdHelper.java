/*
 * Keeps a cache of preloaded reward-video and interstitial ads, in a landscape and a portrait
 * variant, and serves show requests from it. load creates one of each of the four; the methods
 * that take isLand add one more of that orientation unless its counter has reached MaxReloadCount.
 * Each show method first drops finished ads, then shows the first cached ad that is not finished,
 * is ready and matches the activity's orientation. On a miss it resets that counter and loads and
 * shows a fresh ad directly. onInterstitialAdShow and onVideoAdShow reset the counters, and the
 * two update methods raise them.
 */
package com.calsanex.libs.ads;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import wendu.dsbridge.CompletionHandler;

public class PreLoadAdHelper {

    static PreLoadAdHelper instance;

    String TAG = "ATAD";


    /**
     * The cached ads stay in these lists until complate() reports true at a later show call.
     */
    List<RewardVideoAd> videoAds = new ArrayList<>();
    List<InterstitialAd> inAds = new ArrayList<>();

    /**
     * Directional preloads stop once a counter reaches MaxReloadCount; only the reset methods and
     * a cache miss set it back to 0.
     */
    int videoReloadCount = 0;
    int interstitialReloadCount = 0;

    int MaxReloadCount = 3;

    public static synchronized PreLoadAdHelper getInstance()
    {
        if (instance==null)
        {
            instance = new PreLoadAdHelper();
        }

        return instance;
    }

    public void onInterstitialAdShow()
    {
        interstitialReloadCount = 0;
    }

    public void onVideoAdShow()
    {
        videoReloadCount = 0;
    }

    public void updateReLoadVideoCount()
    {
        videoReloadCount ++ ;
    }

    public void updateInterstitialAdCount()
    {
        interstitialReloadCount ++ ;
    }

    boolean checkAllowReloadInterstitialAd()
    {
        // With MaxReloadCount = 3, counts 0, 1 and 2 allow a reload, and 3 blocks it until a
        // reset.
        return interstitialReloadCount< MaxReloadCount;
    }

    boolean checkAllowReloadVideoAd()
    {
        return videoReloadCount< MaxReloadCount;
    }


    public void load(Activity activity)
    {
        Log.w(TAG, "PRELOAD 预加载 !!!");
        loadRewardVideoAds(activity);
        loadInterstitialAdAds(activity);
    }

    void loadRewardVideoAds(Activity activity)
    {
        // Landscape uses AT_VIDEO_LAND and portrait uses AT_VIDEO; the orientation flag lets
        // isSameOrientation match each ad to an activity later.
        RewardVideoAd rewardVideoAd_land = new RewardVideoAd(activity);
        RewardVideoAd rewardVideoAd_portrait = new RewardVideoAd(activity);

        rewardVideoAd_land.loadVideoAd(activity, AdsHelper.data.AT_VIDEO_LAND);
        rewardVideoAd_portrait.loadVideoAd(activity, AdsHelper.data.AT_VIDEO);

        rewardVideoAd_land.setScreenOrientation(true);
        rewardVideoAd_portrait.setScreenOrientation(false);

        videoAds.add(rewardVideoAd_land);
        videoAds.add(rewardVideoAd_portrait);
    }

    public void loadRewardVideoAdWithDir(Activity activity, boolean isLand)
    {
        // No ad is created for a missing or finishing activity.
        if (activity==null || activity.isFinishing()) return;

        // 达到最大加载量，不再预加载
        if (!checkAllowReloadVideoAd()) return;

        if (isLand)
        {
            RewardVideoAd rewardVideoAd_land = new RewardVideoAd(activity);
            rewardVideoAd_land.loadVideoAd(activity, AdsHelper.data.AT_VIDEO_LAND);
            rewardVideoAd_land.setScreenOrientation(true);
            videoAds.add(rewardVideoAd_land);
        }else
        {
            RewardVideoAd rewardVideoAd_portrait = new RewardVideoAd(activity);
            rewardVideoAd_portrait.loadVideoAd(activity, AdsHelper.data.AT_VIDEO);
            rewardVideoAd_portrait.setScreenOrientation(false);
            videoAds.add(rewardVideoAd_portrait);
        }
    }

    public void loadInterstitialAdAds(Activity activity)
    {
        InterstitialAd inter_land = new InterstitialAd(activity);
        InterstitialAd interstitial_portrait= new InterstitialAd(activity);

        inter_land.load(activity,AdsHelper.data.AT_INTERSTITIAL_LAND);
        interstitial_portrait.load(activity, AdsHelper.data.AT_INTERSTITIAL);

        inter_land.setScreenOrientation(true);
        interstitial_portrait.setScreenOrientation(false);

        inAds.add(inter_land);
        inAds.add(interstitial_portrait);
    }

    public void loadInterstitialAdAdsWithDir(Activity activity, boolean isLand)
    {
        if (activity==null || activity.isFinishing()) return;

        // 达到最大加载量，不再预加载
        if (!checkAllowReloadInterstitialAd()) return;

        if (isLand)
        {
            InterstitialAd inter_land = new InterstitialAd(activity);
            inter_land.load(activity,AdsHelper.data.AT_INTERSTITIAL_LAND);
            // isLand is true on this branch, so this matches the literal true used in
            // loadInterstitialAdAds.
            inter_land.setScreenOrientation(isLand);
            inAds.add(inter_land);
        }else
        {
            InterstitialAd interstitial_portrait= new InterstitialAd(activity);
            interstitial_portrait.load(activity, AdsHelper.data.AT_INTERSTITIAL);
            interstitial_portrait.setScreenOrientation(isLand);
            inAds.add(interstitial_portrait);
        }
    }

    /**
     * Synchronized so that two callers cannot prune the same list at the same time.
     */
    synchronized void clearComplateAds()
    {
        Iterator<RewardVideoAd> videoIter = videoAds.iterator();
        while (videoIter.hasNext()) {
            RewardVideoAd ad = videoIter.next();
            if (ad.complate()) {
                videoAds.remove(ad);
                // Removing through the list invalidates the old iterator, so a new one is taken
                // and the scan starts again from the front until a pass finds nothing finished.
                videoIter = videoAds.iterator();
            }
        }

        Iterator<InterstitialAd> inIter = inAds.iterator();
        while (inIter.hasNext()) {
            InterstitialAd ad = inIter.next();
            if (ad.complate()) {
                inAds.remove(ad);
                inIter = inAds.iterator();
            }
        }

        Log.w(TAG, "PRELOAD 插屏缓存数量: " + inAds.size());
        Log.w(TAG, "PRELOAD 视频缓存数量: " + videoAds.size());

    }

    public void showRewardVideoAd(Activity activity, String key, CompletionHandler<String> handler, String sceneName)
    {
        // Finished ads are pruned first, so the loop below only looks at live entries, although
        // the condition still checks complate itself.
        clearComplateAds();

        for (RewardVideoAd ad : videoAds) {

            // The first match in list order wins; after load, the landscape ad comes before the
            // portrait one.
            if (!ad.complate()  && ad.isAdReady() && ad.isSameOrientation(activity))
            {
                Log.w(TAG, "PRELOAD showVideo: 命中缓存");
                ad.showAd( activity, handler, sceneName );
                return;
            }
        }

        // 未命中
        videoReloadCount = 0;
        // A miss resets the counter, so directional preloads are allowed again, then a new ad is
        // loaded and shown with the given key.
        RewardVideoAd rewardVideoAd = new RewardVideoAd(activity, sceneName);
        rewardVideoAd.showVideoAd(activity, key, handler);

    }

    public void showInterstitial(String key, Activity activity, String sceneName )
    {
        clearComplateAds();

        for (InterstitialAd ad : inAds) {

            if (!ad.complate() && ad.isAdReady() && ad.isSameOrientation(activity)) {
                Log.w(TAG, "PRELOAD showInterstitial: 命中缓存");
                ad.showAd( activity, sceneName );
                return;
            }
        }

        // 未命中
        interstitialReloadCount = 0;
        // As with video, a miss resets the interstitial counter and a new ad is loaded and shown
        // for the given key and scene.
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.showInterstitialAd(activity, key, sceneName);
    }

}
