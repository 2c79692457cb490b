/*
 * Static entry point for the app's ad calls: it stores placement IDs and the user ID, starts the
 * vivo SDK with privacy flags, and routes each ad type. Splash ads open a separate activity, while
 * interstitial and reward-video ads choose a landscape or portrait placement and delegate to
 * PreLoadAdHelper. Native overlay ads live in a static list keyed by onlyId. createNaviteAd
 * registers one, and the other native methods look it up and forward to it, doing nothing when the
 * ID is unknown.
 */
package com.calsanex.libs.vivoad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.calsanex.libs.vivoad.analytics.Analytics;

import java.util.ArrayList;
import java.util.Iterator;

import wendu.dsbridge.CompletionHandler;

public class VivoAdHelper {

    public static final String TAG = "VIVOAD";
    /**
     * Set by initSdk and not read anywhere in this class.
     */
    public static String adUserid = "";
    /**
     * Holds default AdData until initArgs replaces it; the show methods read their placement IDs
     * from it.
     */
    public static  AdData adData = new AdData();
    public static String splashShowSceneName = "";
    // 原生广告容器视图组
    private static ArrayList<LittleNativeAd> mLittleNativeList = new ArrayList<>();

    // 初始化广告id
    public static void initArgs(String splash,String interstitialLand,String interstitial,String videoLand,String video,String naviteBanner,String navite,String banner,String floaticon){
        // AdData receives the arguments in a different order than initArgs takes them, starting
        // with video.
        adData= new AdData(video,interstitial,banner,splash,navite,naviteBanner,interstitialLand,videoLand,floaticon);
    }

    public static void initExtraArgs(String args){
        Analytics.setExtraArgs(args);
    }

    // 初始化SDK相关
    public static void initSdk(Application application, String mediaId, String userId, final boolean isConfirmUserAgreement) {

        adUserid = userId;

        // Phone-state, location and Wi-Fi access follow isConfirmUserAgreement; external storage
        // is always refused.
        VAdConfig vAdConfig = new VAdConfig.Builder()
                .setMediaId(mediaId)
                .setDebug(false)
                .setCustomController(new VCustomController() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        // 是否允许使用手机信息（IMEI等），true表示允许，false表示不允许
                        return isConfirmUserAgreement;
                    }

                    @Override
                    public String getImei() {
                        // 不提供imei
                        return null;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        // 是否允许使用地理位置（基站定位等），true表示允许，false表示不允许
                        return isConfirmUserAgreement;
                    }

                    @Override
                    public VLocation getLocation() {
                        // 不提供自定义位置
                        return null;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        // 是否允许使用WiFi信息，true表示允许，false表示不允许
                        return isConfirmUserAgreement;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        // 是否允许使用读写扩展存储卡，true表示允许，false表示不允许
                        return false;
                    }
                })
                .build();
        // The init result is only logged, and callers are never told whether it succeeded.
        VivoAdManager.getInstance().init(application, vAdConfig, new VInitCallback() {
            @Override
            public void suceess() {
                Log.e(TAG, "sdk init suceess: ");
            }

            @Override
            public void failed(VivoAdError vivoAdError) {
                Log.w(TAG, "sdk init failed: " + vivoAdError.toString());
            }
        });
    }

    //显示开屏广告
    public static void showSplashAd(Activity activity, String sceneName) {
        // The scene name is kept in a static field, since the Intent carries no extras.
        splashShowSceneName = sceneName;
        if(isScreenLandscape(activity)){
            Intent intent = new Intent(activity, VivoSplashLandActivity.class);
            activity.startActivity(intent);
        }else {
            Intent intent = new Intent(activity, VivoSplashActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * The placement is chosen by orientation; PreLoadAdHelper uses it only when no cached ad fits.
     */
    public static void showInterstitialAd(Activity a, String sceneName) {
        if (isScreenLandscape(a)) {
            PreLoadAdHelper.getInstance().showInterstitial(adData.INTERSTITIAL_LAND,a,sceneName);
        } else {
            PreLoadAdHelper.getInstance().showInterstitial(adData.INTERSTITIAL,a,sceneName);
        }
    }

    public static void showRewardVideoAd(Activity a, CompletionHandler<String> callback, String sceneName) {
        if (isScreenLandscape(a)) {
            PreLoadAdHelper.getInstance().showRewardVideoAd(a,adData.VIDEO_LAND,callback,sceneName);
        } else {
            PreLoadAdHelper.getInstance().showRewardVideoAd(a,adData.VIDEO,callback,sceneName);
        }
    }

    public static void showBannerAds(final Activity a, final LinearLayout bannerAdLayout, final View.OnClickListener closeBtnListener, final int category, final String sceneName){

        // The banner is built on the UI thread because it creates and attaches views.
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() { BannerAdBuilder.build(a, bannerAdLayout, closeBtnListener, category, sceneName); }
        });
    }

    private static String getNativePlacementID() {
        return adData.NATIVE_BANNER;
    }

    /**
     * 对象操作
     */
    private static synchronized void removeLittleNativeAd(LittleNativeAd naive) {
        // Removes every entry with a matching ID, so duplicates left by createNaviteAd all go.
        Iterator<LittleNativeAd> iter = mLittleNativeList.iterator();
        while (iter.hasNext()) {
            LittleNativeAd result = iter.next();
            if (result.getOnlyId().equals(naive.getOnlyId())) {
                iter.remove();
            }
        }
    }

    /**
     * Returns the first entry with a matching ID, or null, in which case every caller below does
     * nothing.
     */
    private static synchronized LittleNativeAd getLittleNativeAd(String onlyId) {
        for (LittleNativeAd result : mLittleNativeList) {
            if (result.getOnlyId().equals(onlyId)) {
                return result;
            }
        }
        return null;
    }

    /*
    * 原生广告相关
    * */
    public static synchronized void createNaviteAd(Activity a, String onlyid, int topmargin, int leftmargin, String sceneName) {
        // Adds the ad without checking onlyId. A duplicate ID leaves two entries, and lookups
        // reach only the first.
        LittleNativeAd result = new LittleNativeAd(a, onlyid, topmargin, leftmargin, sceneName);
        mLittleNativeList.add(result);
    }

    public static void loadNaviteAd(Activity a, String onlyId) {
        final LittleNativeAd result = getLittleNativeAd(onlyId);
        if (result != null) {
            // The load is posted to the UI thread and always uses the NATIVE_BANNER placement.
            a.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    result.loadAd(getNativePlacementID());
                }
            });
        }
    }

    public static void updateNaviteAd(String onlyId, int top, int left) {
        LittleNativeAd result = getLittleNativeAd(onlyId);
        if (result != null) {
            // No thread hop here, because updateAdStyle posts its own view work.
            result.updateAdStyle(top, left);
        }
    }

    public static void setNaviteAdOnError(String onlyId, CompletionHandler<String> callback) {
        LittleNativeAd result = getLittleNativeAd(onlyId);
        if (result != null) {
            result.setOnErrorCallback(callback);
        }
    }

    public static void setNaviteAdOnDestory(String onlyId, CompletionHandler<String> callback) {
        LittleNativeAd result = getLittleNativeAd(onlyId);
        if (result != null) {
            result.setNaviteAdOnDestory(callback);
        }
    }

    public static void setNaviteAdOnLoad(String onlyId, CompletionHandler<String> callback) {
        LittleNativeAd result = getLittleNativeAd(onlyId);
        if (result != null) {
            result.setOnLoadCallback(callback);
        }
    }

    public static void nativeAdShow(String onlyId) {
        LittleNativeAd result = getLittleNativeAd(onlyId);
        if (result != null) {
            result.show();
        }
    }

    public static void nativeAdHide(String onlyId) {
        LittleNativeAd result = getLittleNativeAd(onlyId);
        if (result != null) {
            result.hide();
        }
    }

    public static void destoryNativeAd(String onlyId) {
        LittleNativeAd result = getLittleNativeAd(onlyId);
        if (result != null) {
            // destroy posts its view work, but the entry is removed at once, so later lookups fail
            // even before the views are gone.
            result.destroy();
            removeLittleNativeAd(result);
        }
    }

    public static void preLoadAds(Activity activity){
        PreLoadAdHelper.getInstance().load(activity);
    }

    public static void showFloaticonAd(Activity activity){
    }

    /**
     * Creates the notification ad object and keeps no reference to it.
     */
    public static void showNativeNotificationAd(Activity a, String sceneName) {
        new VivoNativeNotificationAd(a, sceneName);
    }

    /**
     * Landscape means width greater than height, so a square display counts as portrait. For
     * example, 1920x1080 gives true and 1080x1920 gives false.
     */
    public static boolean isScreenLandscape(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels > metric.heightPixels;
    }
}
