/*
 * Creates a native banner view with automatic size for a placement, sizes it from the screen width
 * and orientation, adds it to a caller-supplied LinearLayout with the given gravity and requests
 * an ad, all inside one UI-thread task. Load results go back through BannerLaodCall with this
 * instance. Load, error, click, close and show events are reported under BannerAdBuider's shared
 * scene name. A click makes BannerAdBuider destroy its banners and restart its update timer, and
 * destroy() only detaches the view from its layout.
 */
package com.calsanex.libs.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.LinearLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.nativead.banner.api.ATNativeBannerConfig;
import com.anythink.nativead.banner.api.ATNativeBannerListener;
import com.anythink.nativead.banner.api.ATNativeBannerSize;
import com.anythink.nativead.banner.api.ATNativeBannerView;
import com.calsanex.libs.ads.analytics.Analytics;
import com.calsanex.libs.ads.analytics.YAdAction;
import com.calsanex.libs.ads.analytics.YAdType;
import com.calsanex.libs.ads.model.AdType;
import com.calsanex.libs.ads.util.AdErrorToast;
import com.calsanex.libs.ads.util.BehaviorAnalysis;

import java.util.HashMap;

public class NativeBannerAd extends BaseBannerAd {

    private final String TAG = "ATAD-NativeBannerAd";

    private LinearLayout linearLayout;
    private ATNativeBannerView mBannerView;

    /**
     * Kept as a field because `this` inside the anonymous listener would refer to the listener,
     * not to this banner.
     */
    private NativeBannerAd instance = this;

    public NativeBannerAd(Activity context, String placementId, BannerLaodCall laodCall, LinearLayout linear, int gravity) {
        // mBannerView and linearLayout stay null until this posted task runs, which is why destroy
        // checks the view first.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBannerView = new ATNativeBannerView(context);
                ATNativeBannerConfig mATNativeBannerConfig = new ATNativeBannerConfig();
                mATNativeBannerConfig.bannerSize = ATNativeBannerSize.BANNER_SIZE_AUTO;
                mBannerView.setBannerConfig(mATNativeBannerConfig);
                mBannerView.setUnitId(placementId);

                linearLayout = linear;
                DisplayMetrics dm = new DisplayMetrics();
                context.getWindowManager().getDefaultDisplay().getMetrics(dm);
                Configuration configuration = context.getResources().getConfiguration();
                LinearLayout.LayoutParams layoutParams;
                // Half the screen width minus half of dip2px(50). For example, with widthPixels
                // 1080 and dip2px returning 150, the width is 540 - 75 = 465.
                int portraitWidth = dm.widthPixels / 2 - dip2px(50, context) / 2;

                //非横屏
                if (configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {

                    layoutParams = new LinearLayout.LayoutParams(portraitWidth, dip2px(50, context));

                }
                //横屏
                else {
                    //宽度为屏幕宽度的60%
                    int bannerWidth = dm.widthPixels * 6 / 10;
                    // The same formula applied to 60% of the width. For example, with 2340 px the
                    // banner width is 1404, so the result is 702 - 75 = 627 when dip2px returns
                    // 150.
                    int landscapeWidth = bannerWidth / 2 - dip2px(50, context) / 2;
                    layoutParams = new LinearLayout.LayoutParams(landscapeWidth, dip2px(50, context));

                }

                // The caller's gravity positions the banner inside the LinearLayout.
                layoutParams.gravity = gravity;
                mBannerView.setLayoutParams(layoutParams);
                linearLayout.addView(mBannerView);

                mBannerView.setAdListener(new ATNativeBannerListener() {
                    @Override
                    public void onAdLoaded() {
                        //广告填充成功后的通知
                        BehaviorAnalysis.onAdLoaded(AdType.Native.ordinal(), placementId);
                        laodCall.loadOk(instance);
                        Analytics.addAdEvent(YAdAction.Load, YAdType.NativeBanner, BannerAdBuider.sceneName);
                    }

                    @Override
                    public void onAdError(String errorMsg) {
                        AdErrorToast.show(context, errorMsg, "原生横幅");
                        HashMap<String, Object> tempMap = new HashMap<>();
                        tempMap.put("errmsg", errorMsg);
                        BehaviorAnalysis.onAdShowEnd("原生", "原生横幅", "", "错误", tempMap);
                        Log.e(TAG, "onBannerFailed: " + errorMsg);
                        laodCall.loadErr(instance);
                        BehaviorAnalysis.onAdFailedShow(AdType.Native.ordinal(), placementId);
                        Analytics.addAdEvent(YAdAction.Error, YAdType.NativeBanner, BannerAdBuider.sceneName, "load err");
                    }

                    // A click removes the current banners through BannerAdBuider and then restarts
                    // its update timer, and the click is reported afterwards.
                    @Override
                    public void onAdClick(ATAdInfo entity) {
                        //destroy
                        BannerAdBuider.destoryAds();
                        // 开启新的更新计时
                        BannerAdBuider.autoUpdate();
                        BehaviorAnalysis.onAdButtonClick("原生", "原生横幅", "", null);
                        BehaviorAnalysis.onAdClicked(AdType.Native.ordinal(), entity.getTopOnPlacementId());
                        Analytics.addAdEvent(YAdAction.Clicked, YAdType.NativeBanner, BannerAdBuider.sceneName);
                    }

                    @Override
                    public void onAdClose() {
                        //广告点击了关闭按钮
                        BehaviorAnalysis.onAdShowEnd("原生", "原生横幅", "", "关闭", null);
                        Analytics.addAdEvent(YAdAction.Close, YAdType.NativeBanner, BannerAdBuider.sceneName);
                    }

                    // Auto-refresh results are ignored, and nothing is reported for them.
                    @Override
                    public void onAutoRefresh(ATAdInfo entity) {

                    }

                    @Override
                    public void onAutoRefreshFail(String errorMsg) {

                    }

                    @Override
                    public void onAdShow(ATAdInfo entity) {
                        BehaviorAnalysis.onAdShow("原生", "原生横幅", "", null);
                        BehaviorAnalysis.onAdShow(AdType.Native.ordinal(), entity.getTopOnPlacementId());
                        BehaviorAnalysis.addTopOnEvent(ATSDK.getSDKVersionName(), entity.toString());
                        Analytics.addAdEvent(YAdAction.Show, YAdType.NativeBanner, BannerAdBuider.sceneName);
                    }
                });
                //请求广告
                mBannerView.loadAd(null);
                //上报本次广告拉取的日志
                BehaviorAnalysis.onAdRequest(AdType.Native.ordinal(), placementId);
            }
        });
    }

    /**
     * Detaches the banner from the layout it was added to, and does nothing if the constructor's
     * UI task has not run yet.
     */
    @Override
    public void destroy() {
        if (mBannerView != null) {
            linearLayout.removeView(mBannerView);
        }
    }
}
