/*
 * Passes the page's ad requests on to VivoAdHelper. Each Object argument is turned into a scene
 * name or ad id with String.valueOf, and the activity is passed along wherever the helper takes
 * one. Native ads are named by an id string, which createNaviteAd reads from a JSON object
 * together with a position and scene; the later load, move, show, hide, destroy and listener calls
 * name the ad again by that id. Banner calls depend on the container given at construction.
 */
package com.example.littleGame.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.calsanex.libs.vivoad.VivoAdHelper;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * 网页广告接口，命名空间 "ad"，转交给vivo广告模块 VivoAdHelper
 * 参数为场景名；原生广告为 {id, top, left, scene} 或其id
 */
public class AdApi {
    private static final String TAG = "AdApi";
    private Activity activity;
    // banner广告容器，商城页面没有
    private LinearLayout bannerContainer;

    /**
     * bannerContainer may be null, and then showBannerAds only logs a warning.
     */
    public AdApi(Activity activity, LinearLayout bannerContainer) {
        this.activity = activity;
        this.bannerContainer = bannerContainer;
    }

    @JavascriptInterface
    public void showSplashAd(Object sceneName) {
        // String.valueOf turns a null argument into the text "null" rather than failing.
        VivoAdHelper.showSplashAd(activity, String.valueOf(sceneName));
    }

    @JavascriptInterface
    public void showInterstitialAd(Object sceneName) {
        VivoAdHelper.showInterstitialAd(activity, String.valueOf(sceneName));
    }

    // 激励视频：获得奖励时返回 "1"
    @JavascriptInterface
    public void showRewardVideoAd(Object sceneName, CompletionHandler<String> handler) {
        // The page's handler is passed on, so the reward answer comes from VivoAdHelper, not from
        // this method.
        VivoAdHelper.showRewardVideoAd(activity, handler, String.valueOf(sceneName));
    }

    @JavascriptInterface
    public void showBannerAds(Object sceneName) {
        if (bannerContainer == null) {
            Log.w(TAG, "showBannerAds: 没有banner广告容器");
            return;
        }
        // 0：底部显示
        VivoAdHelper.showBannerAds(activity, bannerContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "banner closed");
            }
        }, 0, String.valueOf(sceneName));
    }

    @JavascriptInterface
    public void showNativeNotificationAd(Object sceneName) {
        VivoAdHelper.showNativeNotificationAd(activity, String.valueOf(sceneName));
    }

    /*
     * 原生广告
     */
    @JavascriptInterface
    public void createNaviteAd(Object msg) throws JSONException {
        // The cast throws ClassCastException unless the bridge hands over a JSONObject. getString
        // and getInt throw JSONException when id, top or left is missing, while optString lets a
        // missing scene through without throwing.
        JSONObject args = (JSONObject) msg;
        VivoAdHelper.createNaviteAd(activity, args.getString("id"), args.getInt("top"), args.getInt("left"), args.optString("scene"));
    }

    @JavascriptInterface
    public void loadNaviteAd(Object onlyId) {
        VivoAdHelper.loadNaviteAd(activity, String.valueOf(onlyId));
    }

    @JavascriptInterface
    public void updateNaviteAd(Object msg) throws JSONException {
        JSONObject args = (JSONObject) msg;
        // Same argument shape as createNaviteAd but without a scene, so only the id and the new
        // top and left are read.
        VivoAdHelper.updateNaviteAd(args.getString("id"), args.getInt("top"), args.getInt("left"));
    }

    @JavascriptInterface
    public void nativeAdShow(Object onlyId) {
        VivoAdHelper.nativeAdShow(String.valueOf(onlyId));
    }

    @JavascriptInterface
    public void nativeAdHide(Object onlyId) {
        VivoAdHelper.nativeAdHide(String.valueOf(onlyId));
    }

    @JavascriptInterface
    public void destoryNativeAd(Object onlyId) {
        VivoAdHelper.destoryNativeAd(String.valueOf(onlyId));
    }

    @JavascriptInterface
    public void setNaviteAdOnLoad(Object onlyId, CompletionHandler<String> handler) {
        // Passes the handler and id to VivoAdHelper, which decides when the handler is answered.
        VivoAdHelper.setNaviteAdOnLoad(String.valueOf(onlyId), handler);
    }

    @JavascriptInterface
    public void setNaviteAdOnError(Object onlyId, CompletionHandler<String> handler) {
        VivoAdHelper.setNaviteAdOnError(String.valueOf(onlyId), handler);
    }

    @JavascriptInterface
    public void setNaviteAdOnDestory(Object onlyId, CompletionHandler<String> handler) {
        VivoAdHelper.setNaviteAdOnDestory(String.valueOf(onlyId), handler);
    }
}
