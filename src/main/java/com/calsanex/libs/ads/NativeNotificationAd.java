/*
 * Loads one native ad as soon as an instance is built and, once it arrives, slides it down from
 * the top of the activity's content view as a full-width banner 150 dp tall, then takes it away
 * again. The constructor keeps the activity weakly and calls loadAd, and the SDK's load callback
 * calls showAd. showAd adds a full-screen FrameLayout to android.R.id.content, renders the ad into
 * it with NativeNotificationAdRender and plays a 500 ms drop-in animation. When the animation
 * ends, a Timer calls destroy after 5 seconds, which destroys the ad and removes the layout on the
 * UI thread. Load, show, click and error events go to BehaviorAnalysis and Analytics under
 * sceneName.
 */
package com.calsanex.libs.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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
import java.util.Timer;
import java.util.TimerTask;

public class NativeNotificationAd {

    private static final String TAG = "ATAD-NativeNotificationAd";
    /**
     * Held weakly so that a pending load or timer does not keep a finished activity alive; showAd
     * replaces it with the activity it is given.
     */
    private WeakReference<Activity> mWeakReference;
    /**
     * Container that showAd adds to the content view and destroy removes; it stays null until an
     * ad has been shown.
     */
    private FrameLayout mAdLayot;
    /**
     * Set by loadAd; showAd and destroy read the loaded ad from it, so neither can work before
     * loadAd has run.
     */
    protected ATNative atNative = null;
    String sceneName = "";

    public NativeNotificationAd(Activity activity, String sceneName) {
        this.sceneName = sceneName;
        mWeakReference = new WeakReference<Activity>(activity);
        // Loading starts in the constructor, so creating an instance is enough to request an ad
        // and, on success, show it.
        loadAd();
    }

    public void loadAd() {

        Activity activity = mWeakReference.get();
        // Once the activity has been collected, no request is made.
        if (activity == null) return;

        atNative = new ATNative(mWeakReference.get(), AdsHelper.data.AT_CUSTOM, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                // The ad is shown straight from the load callback; callers never call a separate
                // show step.
                showAd(mWeakReference.get());
                BehaviorAnalysis.onAdLoaded(AdType.Native.ordinal(), AdsHelper.data.AT_CUSTOM);
                Analytics.addAdEvent(YAdAction.Load, YAdType.Notification, sceneName);
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                adError.printStackTrace();
                AdErrorToast.show(mWeakReference.get(), adError, "原生插屏广告");
                // The four fields of the SDK error are gathered into one map, which is sent to
                // both BehaviorAnalysis and Analytics.
                HashMap<String, Object> errorMap = new HashMap<String, Object>();
                errorMap.put("code", adError.getCode());
                errorMap.put("desc", adError.getDesc());
                errorMap.put("platformCode", adError.getPlatformCode());
                errorMap.put("platformMSG", adError.getPlatformMSG());
                BehaviorAnalysis.onAdShowEnd("原生", "原生开屏", "", "错误", errorMap);
                BehaviorAnalysis.onAdFailedShow(AdType.Native.ordinal(), AdsHelper.data.AT_CUSTOM);
                Analytics.addAdEvent(YAdAction.Error, YAdType.Notification, sceneName, errorMap );
            }
        });

        //Native广告流主要配置项
        int padding = dip2px(mWeakReference.get(), 10);
        int SCREEN_WIDTH = mWeakReference.get().getResources().getDisplayMetrics().widthPixels;
        int radius = dip2px(mWeakReference.get(), 150);
        // The size hint is the screen width less 10 dp on each side, and 150 dp less the same
        // padding; at density 2.0 on a screen 1080 px wide, padding = 20, realWidth = 1080 - 40 =
        // 1040, radius = 300 and realHeight = 300 - 40 = 260.
        int realWidth = SCREEN_WIDTH - 2 * padding;
        int realHeight = radius - 2 * padding;

        Map<String, Object> localParams = new HashMap<>();
        localParams.put("key_width", realWidth);
        localParams.put("key_height", realHeight);
        // The size hint is set before makeAdRequest so that the request carries it.
        atNative.setLocalExtra(localParams);
        atNative.makeAdRequest();

        BehaviorAnalysis.onAdRequest(AdType.Native.ordinal(), AdsHelper.data.AT_CUSTOM);
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating, so positive values round to the nearest pixel; 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public void showAd(final Activity activity) {

        mWeakReference = new WeakReference<Activity>(activity);

        // All view changes are posted to the UI thread, because showAd is called from the SDK's
        // load callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                // The container covers the whole content area and is added last, so it sits above
                // the activity's own views.
                mAdLayot = new FrameLayout(mWeakReference.get());
                mAdLayot.setLayoutParams(layoutParams);

                FrameLayout contentView = mWeakReference.get().findViewById(android.R.id.content);
                contentView.addView(mAdLayot);

                // 开发者自己实现渲染流程
                if (atNative != null) {
                    NativeAd nativeAd = atNative.getNativeAd();

                    //Native广告流广告View
                    final ATNativeAdView anyThinkNativeAdView = new ATNativeAdView(activity);

                    // ATNativeEventListener用来处理广告上的事件反馈（点击，展示等）
                    nativeAd.setNativeEventListener(new ATNativeEventListener() {
                        @Override
                        public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                            // Impressions are recorded with the SDK version name and the ad info
                            // text.
                            BehaviorAnalysis.addTopOnEvent(ATSDK.getSDKVersionName(), entity.toString());
                        }

                        @Override
                        public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                            BehaviorAnalysis.onAdClicked(AdType.Native.ordinal(), AdsHelper.data.AT_CUSTOM);
                            Analytics.addAdEvent(YAdAction.Clicked, YAdType.Notification, sceneName);
                        }

                        @Override
                        public void onAdVideoStart(ATNativeAdView view) {
                        }

                        @Override
                        public void onAdVideoEnd(ATNativeAdView view) {
                        }

                        @Override
                        public void onAdVideoProgress(ATNativeAdView view, int progress) {
                        }

                    });

                    //自渲染流程
                    NativeNotificationAdRender anyThinkRender = new NativeNotificationAdRender(mWeakReference.get());

                    //view的高
                    int height = dip2px(mWeakReference.get(), 150);

                    FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    // The ad view spans the full width and is 150 dp tall, the same height the
                    // load request asked for.
                    mAdLayot.addView(anyThinkNativeAdView, adLayoutParams);

                    // renderAdView fills the view through the renderer; prepare then registers the
                    // renderer's click view, so taps reach onAdClicked above.
                    nativeAd.renderAdView(anyThinkNativeAdView, anyThinkRender);

                    // 渲染之后，调用prepare
                    nativeAd.prepare(anyThinkNativeAdView, anyThinkRender.getClickView(), null);

                    BehaviorAnalysis.onAdShow(AdType.Native.ordinal(), AdsHelper.data.AT_CUSTOM);
                    Analytics.addAdEvent(YAdAction.Show, YAdType.Notification, sceneName);

                    // The view is placed one full height above the top edge. The 0-to-height
                    // translation then draws it sliding down into view, and fillAfter keeps it
                    // drawn there after the 500 ms run.
                    anyThinkNativeAdView.setY(-height);

                    TranslateAnimation animation = new TranslateAnimation(0, 0, 0, height);
                    animation.setDuration(500);
                    animation.setFillEnabled(true);
                    animation.setFillAfter(true);
                    animation.setRepeatCount(0);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Each show creates its own Timer; destroy runs on that timer's thread
                            // 5000 ms after the animation ends and moves back to the UI thread
                            // itself.
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    destroy();
                                }
                            }, 5000);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    anyThinkNativeAdView.startAnimation(animation);
                }
            }
        });
    }

    private void destroy() {
        // If the activity has already been collected, nothing is destroyed or removed.
        if (mWeakReference.get() != null) {
            mWeakReference.get().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    NativeAd nativeAd = atNative.getNativeAd();
                    if (nativeAd != null) {
                        nativeAd.destory();
                    }

                    // mAdLayot is set only after showAd has run, so it is checked before it is
                    // removed from the content view.
                    if (mAdLayot != null) {
                        FrameLayout contentView = mWeakReference.get().findViewById(android.R.id.content);
                        contentView.removeView(mAdLayot);

                    }
                }
            });
        }
    }

}
