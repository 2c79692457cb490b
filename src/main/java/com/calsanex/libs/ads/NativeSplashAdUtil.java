/*
 * A process-wide singleton that loads a native ad sized for a splash-style card and shows it
 * centred over an activity, reloading whenever a show is asked for before an ad is ready. loadAd
 * builds a new loader and requests an ad. showAd renders a loaded ad into a full-screen
 * FrameLayout on android.R.id.content with NativeDemoRender, or, when nothing is ready, reports
 * onAdError, sets isNeedShow and starts a load. When that load succeeds, the callback sees
 * isNeedShow and calls showAd again for the last activity passed in, this time with no callback. A
 * close through the renderer's callback removes the view, reports the close and clears
 * loadComplate, so the same ad is not shown twice.
 */
package com.calsanex.libs.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.calsanex.libs.ads.analytics.Analytics;
import com.calsanex.libs.ads.analytics.YAdAction;
import com.calsanex.libs.ads.analytics.YAdType;
import com.calsanex.libs.ads.model.AdType;
import com.calsanex.libs.ads.util.AdErrorToast;
import com.calsanex.libs.ads.util.BehaviorAnalysis;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class NativeSplashAdUtil {
    private static String TAG = "AD-NativeSplashAdUtil";
    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static NativeSplashAdUtil instance;
    private WeakReference<Activity> activityWeakReference;
    /**
     * True from a successful load until the next close or reload; showAd renders only while it is
     * set.
     */
    private Boolean loadComplate = false;
    /**
     * Set when showAd found nothing ready; the next successful load clears it and shows the ad at
     * once.
     */
    private boolean isNeedShow = false;
    protected ATNative atNative = null;
    String sceneName = "";

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static NativeSplashAdUtil getInstance() {
        if (instance == null) {
            instance = new NativeSplashAdUtil();
        }

        return instance;
    }


    /**
     * Empty body: loadAd and showAd take their context and activity as arguments instead.
     */
    public void setContext(Context context) {

    }


    public void loadAd(final Context context) {

        if (context == null) return;

        // Each call replaces atNative, so showAd only sees the ad from the most recent request.
        atNative = new ATNative(context, AdsHelper.data.AT_CUSTOM, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                Log.d(TAG, "onNativeAdLoaded: ");

                loadComplate = true;
                if (isNeedShow) {
                    isNeedShow = false;
                    // The deferred show uses the activity and sceneName stored by the last showAd
                    // call; the callback from that call is not kept, so null is passed.
                    showAd(activityWeakReference.get(), null, sceneName);
                }

                Analytics.addAdEvent(YAdAction.Load, YAdType.NativeSplash, sceneName);
                BehaviorAnalysis.onAdLoaded(AdType.Native.ordinal(), AdsHelper.data.AT_CUSTOM);
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                Log.e(TAG, "onNativeAdLoadFail: "+adError.toString() );
                adError.printStackTrace();
                AdErrorToast.show(context, adError, "原生插屏广告");

                HashMap<String, Object> errorMap = new HashMap<String, Object>();
                errorMap.put("code", adError.getCode());
                errorMap.put("desc", adError.getDesc());
                errorMap.put("platformCode", adError.getPlatformCode());
                errorMap.put("platformMSG", adError.getPlatformMSG());
                BehaviorAnalysis.onAdShowEnd("原生", "原生开屏", "", "错误", errorMap);
                BehaviorAnalysis.onAdFailedShow(AdType.Native.ordinal(), AdsHelper.data.AT_CUSTOM);
                // Analytics gets a fixed text here rather than the error map sent to
                // BehaviorAnalysis.
                Analytics.addAdEvent(YAdAction.Error, YAdType.NativeSplash, sceneName, "laod err");

            }
        });

        //Native广告流主要配置项
        int padding = dip2px(context, 10);
        int SCREEN_WIDTH = context.getResources().getDisplayMetrics().widthPixels;
        int radius = dip2px(context, 340);
        int realWidth = SCREEN_WIDTH - 2 * padding;
        // The size hint uses 340 dp of height; at density 3.0 on a screen 1080 px wide, padding =
        // 30, realWidth = 1080 - 60 = 1020, radius = 1020 and realHeight = 1020 - 60 = 960.
        int realHeight = radius - 2 * padding;

        Map<String, Object> localParams = new HashMap<>();
        localParams.put("key_width", realWidth);
        localParams.put("key_height", realHeight);
        atNative.setLocalExtra(localParams);
        atNative.makeAdRequest();

        BehaviorAnalysis.onAdRequest(AdType.Native.ordinal(), AdsHelper.data.AT_CUSTOM);
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void showAd(Activity activity, final NativeCallback callback, String sceneName) {

        // Stored first, so the show, click and close events and any deferred show from the load
        // callback all use the scene of the latest call.
        this.sceneName = sceneName;

        activityWeakReference = new WeakReference<Activity>(activity);

        if (atNative != null) {
            NativeAd nativeAd = atNative.getNativeAd();

            // Both checks are needed: after a close, loadComplate is false even though the loader
            // may still return the ad it already showed.
            if (nativeAd!=null && loadComplate) {

                //Native广告流广告View
                final ATNativeAdView anyThinkNativeAdView = new ATNativeAdView(activityWeakReference.get());

                // ATNativeEventListener用来处理广告上的事件反馈（点击，展示等）
                nativeAd.setNativeEventListener(new ATNativeEventListener() {
                    @Override
                    public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                        Log.i(TAG, "native ad onAdImpressed:\n" + entity.toString());
                        BehaviorAnalysis.addTopOnEvent(ATSDK.getSDKVersionName(), entity.toString());
                    }

                    @Override
                    public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                        Log.i(TAG, "native ad onAdClicked:\n" + entity.toString());
                        BehaviorAnalysis.onAdButtonClick("原生", "原生开屏", "", null);
                        BehaviorAnalysis.onAdClicked(AdType.Native.ordinal(), AdsHelper.data.AT_CUSTOM);
                        Analytics.addAdEvent(YAdAction.Clicked, YAdType.NativeSplash, sceneName);
                    }

                    @Override
                    public void onAdVideoStart(ATNativeAdView view) {
                        Log.i(TAG, "native ad onAdVideoStart");
                    }

                    @Override
                    public void onAdVideoEnd(ATNativeAdView view) {
                        Log.i(TAG, "native ad onAdVideoEnd");
                    }

                    @Override
                    public void onAdVideoProgress(ATNativeAdView view, int progress) {
                        Log.i(TAG, "native ad onAdVideoProgress:" + progress);
                    }

                });

                final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                final FrameLayout mFrameLayout = new FrameLayout(activityWeakReference.get());
                mFrameLayout.setLayoutParams(layoutParams);

                FrameLayout contentView = activityWeakReference.get().findViewById(android.R.id.content);
                contentView.addView(mFrameLayout);

                // The ad view wraps its content and is centred in the full-screen container, so
                // its size comes from the renderer's layout.
                FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adLayoutParams.gravity = Gravity.CENTER;
                mFrameLayout.addView(anyThinkNativeAdView, adLayoutParams);

                anyThinkNativeAdView.setVisibility(View.VISIBLE);

                //自渲染流程
                NativeDemoRender anyThinkRender = new NativeDemoRender(activityWeakReference.get(), new NativeCallback() {
                    @Override
                    public void onAdClose() {

                        Analytics.addAdEvent(YAdAction.Close, YAdType.NativeSplash, sceneName);

                        // The close path destroys the ad view, detaches the container from
                        // whatever parent it still has, and only then notifies the caller.
                        if (mFrameLayout != null) {
                            anyThinkNativeAdView.destory();
                            ViewParent parent = mFrameLayout.getParent();
                            if (parent != null) {
                                FrameLayout rootView = (FrameLayout) parent;
                                rootView.removeView(mFrameLayout);
                            }
                        }

                        if (callback != null) callback.onAdClose();

                        // Clearing the flag sends the next showAd into the reload branch.
                        loadComplate = false;
                    }

                    @Override
                    public void onAdError() {
                    }
                });

                nativeAd.renderAdView(anyThinkNativeAdView, anyThinkRender);

                // 渲染之后，调用prepare
                nativeAd.prepare(anyThinkNativeAdView, anyThinkRender.getClickView(), null);

                BehaviorAnalysis.onAdShow("原生", "原生开屏", "", null);
                BehaviorAnalysis.onAdShow(AdType.Native.ordinal(), AdsHelper.data.AT_CUSTOM);
                Analytics.addAdEvent(YAdAction.Show, YAdType.NativeSplash, sceneName);
                // The renderer's timer starts only after the ad is rendered, prepared and the show
                // events have been sent.
                anyThinkRender.RunTimer();
            } else {
                // The caller learns at once that nothing was shown; the load then runs with
                // isNeedShow set, so the ad appears as soon as it is ready.
                if (callback != null) callback.onAdError();

                // 没准备好 ，自动加载
                isNeedShow = true;
                loadComplate = false;
                loadAd(activity);
            }
        } else {
            // No loader exists yet, for example when showAd comes before any loadAd, so the same
            // recovery as the not-ready case runs.
            if (callback != null) {
                callback.onAdError();
            }

            isNeedShow = true;
            loadComplate = false;
            loadAd(activity);
        }
    }

}
