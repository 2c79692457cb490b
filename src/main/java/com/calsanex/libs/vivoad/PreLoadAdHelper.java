/*
 * Caches reward-video and interstitial ads in a process-wide singleton and serves them by screen
 * orientation. load adds one landscape and one portrait ad of each kind. Each show call first
 * purges completed ads, then uses the first cached ad that is not complete, is ready and matches
 * the activity's orientation. When none fits, it loads and shows a new ad for the given placement,
 * and that new ad is not added to the cache.
 */
package com.calsanex.libs.vivoad;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import wendu.dsbridge.CompletionHandler;

public class PreLoadAdHelper {

    String TAG = "VIVOAD";
    /**
     * Lazily created singleton. getInstance is synchronized, so concurrent first calls still
     * produce one instance.
     */
    static PreLoadAdHelper instance = null;

    public static synchronized PreLoadAdHelper getInstance(){
        if(instance == null){
            instance = new PreLoadAdHelper();
        }
        return instance;
    }

    /**
     * The caches keep insertion order, and the show methods pick the first usable entry, so older
     * ready ads are served first.
     */
    List<VivoRewardVideoAd> videoAds = new ArrayList<>();
    List<VivoMInterstitialAd> inAds = new ArrayList<>();

    /**
     * Adds four ads per call: a landscape and a portrait video, and a landscape and a portrait
     * interstitial. Repeated calls add more without removing any.
     */
    public void load(Activity activity){

        Log.w(TAG, "PRELOAD 预加载 !!!");

        loadRewardVideoAds(activity);
        loadInterstitialAdAds(activity);
    }

    void loadRewardVideoAds(Activity activity){
        VivoRewardVideoAd videoAdLand = new VivoRewardVideoAd(activity);
        VivoRewardVideoAd videoAd = new VivoRewardVideoAd(activity);
        videoAdLand.loadVideoAd(activity, VivoAdHelper.adData.VIDEO_LAND);
        videoAd.loadVideoAd(activity, VivoAdHelper.adData.VIDEO);
        videoAdLand.setScreenOrientation(true);
        videoAd.setScreenOrientation(false);
        videoAds.add(videoAdLand);
        videoAds.add(videoAd);
    }
    /**
     * Adds a single ad for one orientation, and nothing when the activity is null or finishing.
     */
    public void loadRewardVideoAdWithDir(Activity activity, boolean islandscape){
        if(activity != null && !activity.isFinishing()) {
            if (islandscape) {
                VivoRewardVideoAd videoAdLand = new VivoRewardVideoAd(activity);
                videoAdLand.loadVideoAd(activity, VivoAdHelper.adData.VIDEO_LAND);
                videoAdLand.setScreenOrientation(true);
                videoAds.add(videoAdLand);
            } else {
                VivoRewardVideoAd videoAd = new VivoRewardVideoAd(activity);
                videoAd.loadVideoAd(activity, VivoAdHelper.adData.VIDEO);
                videoAd.setScreenOrientation(false);
                videoAds.add(videoAd);
            }
        }
    }

    public void loadInterstitialAdAds(Activity activity){
        VivoMInterstitialAd inAdLand = new VivoMInterstitialAd(activity);
        VivoMInterstitialAd inAd = new VivoMInterstitialAd(activity);
        inAdLand.load(activity, VivoAdHelper.adData.INTERSTITIAL_LAND);
        inAd.load(activity, VivoAdHelper.adData.INTERSTITIAL);
        inAdLand.setScreenOrientation(true);
        inAd.setScreenOrientation(false);
        inAds.add(inAdLand);
        inAds.add(inAd);
    }
    public void loadInterstitialAdAdsWithDir(Activity activity, boolean islandscape){
        if(activity != null && !activity.isFinishing()) {
            if (islandscape) {
                VivoMInterstitialAd inAdLand = new VivoMInterstitialAd(activity);
                inAdLand.load(activity, VivoAdHelper.adData.INTERSTITIAL_LAND);
                // islandscape is passed straight through; within this branch it is always true,
                // and in the else branch always false.
                inAdLand.setScreenOrientation(islandscape);
                inAds.add(inAdLand);
            } else {
                VivoMInterstitialAd inAd = new VivoMInterstitialAd(activity);
                inAd.load(activity, VivoAdHelper.adData.INTERSTITIAL);
                inAd.setScreenOrientation(islandscape);
                inAds.add(inAd);
            }
        }
    }

    /**
     * Removing through the list invalidates the iterator, so the scan restarts from the start
     * after each removal. With n completed ads, that means n restarts.
     */
    synchronized void clearComplateAds(){
        //删除播放完毕的广告
        Iterator<VivoRewardVideoAd> videoIter = videoAds.iterator();
        while(videoIter.hasNext()){
            VivoRewardVideoAd ad = videoIter.next();
            if(ad.complate()){
                videoAds.remove(ad);
                videoIter = videoAds.iterator();
            }
        }

        Iterator<VivoMInterstitialAd> inIter = inAds.iterator();
        while(inIter.hasNext()){
            VivoMInterstitialAd ad = inIter.next();
            if(ad.complate()){
                inAds.remove(ad);
                inIter = inAds.iterator();
            }
        }

        Log.w(TAG, "PRELOAD 插屏缓存数量: " + inAds.size());
        Log.w(TAG, "PRELOAD 视频缓存数量: " + videoAds.size());
    }

    public void showRewardVideoAd(Activity activity, String adId, CompletionHandler<String> callback, String sceneName){

        // Completed ads are purged first, and the loop still checks complate per entry.
        clearComplateAds();

        //查询可用的广告
        for(VivoRewardVideoAd ad : videoAds){
            // Needs an ad that is not complete, is ready and matches the orientation. The first
            // hit is shown and the method returns.
            if(!ad.complate() && ad.isAdReady() && ad.isSameOrientation(activity)){
                Log.w(TAG, "PRELOAD showVideo: 命中缓存");
                ad.showAd(activity, callback, sceneName);
                return;
            }
        }

        //实时广告
        VivoRewardVideoAd videoAd = new VivoRewardVideoAd(activity,sceneName);
        videoAd.showVideoAd(activity, adId, callback);
    }

    public void showInterstitial(String adId, Activity activity, String sceneName){

        clearComplateAds();

        //查询可用的广告
        for(VivoMInterstitialAd ad : inAds){
            if(!ad.complate() && ad.isAdReady() && ad.isSameOrientation(activity)){
                Log.w(TAG, "PRELOAD showInterstitial: 命中缓存");
                ad.showAd(activity, sceneName);
                return;
            }
        }

        //实时广告
        VivoMInterstitialAd inAd = new VivoMInterstitialAd(activity);
        inAd.showInterstitialAd(activity, adId, sceneName);
    }
}
