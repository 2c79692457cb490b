/*
 * Shows a small native ad on a full-screen overlay FrameLayout added to the activity's content
 * view, positioned by top and left margins, and reloads it on a timer. The constructor posts the
 * overlay creation to the UI thread. loadAd builds an ATNative request whose loaded callback
 * renders the ad view into the overlay, fires the load callback and arms a one-shot timer that
 * destroys the current ad and requests again for the same placement and scene. show, hide and
 * updateAdStyle act on the overlay and ad view, while destroy and clear stop the timer, block
 * further rendering and tear everything down on the UI thread. Load, error, show, click and close
 * events go to two reporting helpers, and mOnlyId identifies this instance to JS callbacks and to
 * the click handler.
 */
package com.calsanex.libs.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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

import wendu.dsbridge.CompletionHandler;

public class LittleNativeAd {
    private final String TAG = "ATAD";
    /**
     * The activity is held weakly, but most methods call get() without a null check, so they
     * expect the activity to still be alive.
     */
    private WeakReference<Activity> mWeakReference;
    private String mOnlyId = "";//js回调的时候，认是哪一个
    private String mNativeTopOnPlacementID;

    private int topMargin = 0;
    private int leftMargin = 0;

    /**
     * One-shot refresh delay of 30 * 1000 = 30000 ms, armed after each successful load that has a
     * load callback.
     */
    private static final int UPDATE_INTRVAL = 30 * 1000;

    /**
     * Set by clear() on the calling thread; once true, later load results are no longer rendered.
     */
    private boolean isDestory = false;

    private ATNative mATNative = null;
    private ATNativeAdView anyThinkNativeAdView;

    /**
     * Full-screen overlay under android.R.id.content that holds the ad view; it is created
     * asynchronously by the constructor and set to null by clear().
     */
    private FrameLayout mAdLayot = null;

    private Timer mUpdateTimer = null;

    private CompletionHandler<String> onError;

    private CompletionHandler<String> onLoad;
    private CompletionHandler<String> onDestory;

    public String getOnlyId() {
        return mOnlyId;
    }

    /**
     * Scene label sent with every analytics event; loadAd updates it and reloadAd reuses it.
     */
    String sceneName = "";

    /**
     * The overlay is built in a UI-thread task, so mAdLayot can still be null right after
     * construction; it is only used later, from SDK callbacks and posted tasks.
     */
    public LittleNativeAd(Activity activity, String onlyId, int topMargin, int leftMargin) {
        mOnlyId = onlyId;
        this.topMargin = topMargin;
        this.leftMargin = leftMargin;
        mWeakReference = new WeakReference<>(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mAdLayot = new FrameLayout(mWeakReference.get());
                mAdLayot.setLayoutParams(params);
                FrameLayout content = mWeakReference.get().findViewById(android.R.id.content);
                content.addView(mAdLayot);
            }
        });
    }

    /**
     * The current native ad is destroyed before loadAd replaces mATNative with a new request for
     * the same placement and stored scene.
     */
    private void reloadAd(String placementViewID) {
        if (mATNative != null) {
            NativeAd nativeAd = mATNative.getNativeAd();
            if (nativeAd != null) {
                nativeAd.destory();
            }
        }
        loadAd(placementViewID, sceneName);
    }

    public LittleNativeAd loadAd(final String nativeTopOnPlacementID, String scene) {
        sceneName = scene;
        mNativeTopOnPlacementID = nativeTopOnPlacementID;
        Log.d(TAG, "loadAd: " + nativeTopOnPlacementID);
        if (mWeakReference == null) {
            return this;
        }
        // Each call creates a new ATNative and overwrites mATNative, and the listener keeps the
        // placement ID and scene of this call.
        mATNative = new ATNative(mWeakReference.get(), nativeTopOnPlacementID, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                Log.d(TAG, "onNativeAdLoaded:");
                if (!isDestory) {
                    renderAd();
                }
                // startAutoUpdate runs only when a load callback is set, so without
                // setOnLoadCallback the ad is never refreshed.
                if (onLoad != null) {
                    onLoad.complete();
                    startAutoUpdate();
                }
                BehaviorAnalysis.onAdLoaded(AdType.Native.ordinal(), nativeTopOnPlacementID);
                Analytics.addAdEvent(YAdAction.Load, YAdType.Native, scene);
            }

            @Override
            public void onNativeAdLoadFail(AdError e) {
                if (mWeakReference != null) {
                    AdErrorToast.show(mWeakReference.get(), e, "小原生广告");
                }
                Log.e(TAG, "onNativeAdLoadFail: " + e.toString());
                // The SDK error details are copied into one map that is shared by the behaviour
                // report and the analytics event.
                HashMap<String, Object> tempMap = new HashMap<>();
                tempMap.put("code", e.getCode());
                tempMap.put("desc", e.getDesc());
                tempMap.put("platformCode", e.getPlatformCode());
                tempMap.put("platformMSG", e.getPlatformMSG());
                BehaviorAnalysis.onAdShowEnd("原生", "小原生", "", "错误", tempMap);
                BehaviorAnalysis.onAdFailedShow(AdType.Native.ordinal(), nativeTopOnPlacementID);
                Analytics.addAdEvent(YAdAction.Error, YAdType.Native, scene, tempMap);
                if (null != onError)
                    onError.complete(e.toString());
            }
        });
        Map<String, Object> localMap = new HashMap<>();
        // Local extras that pass a width and height of 200 each with the request.
        localMap.put("key_width", 200);
        localMap.put("key_height", 200);
        mATNative.setLocalExtra(localMap);
        mATNative.makeAdRequest();
        //上报本次广告拉取的日志
        BehaviorAnalysis.onAdRequest(AdType.Native.ordinal(), nativeTopOnPlacementID);
        return this;
    }

    /**
     * Replaces any earlier ad view in the overlay with a new ATNativeAdView at the current
     * margins, lets LittleNativeAdRender fill it, and then prepares its click view. Nothing
     * happens when the SDK has no ad ready.
     */
    private void renderAd() {
        NativeAd nativeAd = mATNative.getNativeAd();
        if (nativeAd != null) {
            mAdLayot.removeView(anyThinkNativeAdView);
            anyThinkNativeAdView = new ATNativeAdView(mWeakReference.get());
            nativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    Log.i(TAG, "native ad onAdImpressed:\n" + atAdInfo.toString());
                    BehaviorAnalysis.addTopOnEvent(ATSDK.getSDKVersionName(), atAdInfo.toString());
                }

                @Override
                public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    Log.i(TAG, "native ad onAdClicked:\n" + atAdInfo.toString());

                    // A click tears this ad down through AdsHelper by its id, so each ad goes away
                    // after it is clicked.
                    AdsHelper.destoryNativeAd(mOnlyId);
                    BehaviorAnalysis.onAdButtonClick("原生", "小原生", "", null);
                    BehaviorAnalysis.onAdClicked(AdType.Native.ordinal(), atAdInfo.getTopOnPlacementId());
                    Analytics.addAdEvent(YAdAction.Clicked, YAdType.Native, sceneName);
                }

                @Override
                public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                    Log.i(TAG, "native ad onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                    Log.i(TAG, "native ad onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
                    Log.i(TAG, "native ad onAdVideoProgress:" + i);
                }
            });

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Margins are read at render time, so values set by updateAdStyle also apply to ads
            // shown by later refreshes.
            params.leftMargin = leftMargin;
            params.topMargin = topMargin;
            mAdLayot.addView(anyThinkNativeAdView, params);
            anyThinkNativeAdView.setVisibility(View.VISIBLE);
            // The renderer gets this instance's id, and its click view is passed to prepare as the
            // clickable area.
            LittleNativeAdRender render = new LittleNativeAdRender(mWeakReference.get());
            render.setOnlyId(mOnlyId);
            nativeAd.renderAdView(anyThinkNativeAdView, render);
            nativeAd.prepare(anyThinkNativeAdView, render.getClickView(), null);
            //用户展示本次广告的log
            BehaviorAnalysis.onAdShow("原生", "小原生", "", null);
            BehaviorAnalysis.onAdShow(AdType.Native.ordinal(), mNativeTopOnPlacementID);
            Analytics.addAdEvent(YAdAction.Show, YAdType.Native, sceneName);
        }
    }

    public void setOnErrorCallback(CompletionHandler<String> onError) {
        this.onError = onError;
    }

    public void setOnLoadCallback(CompletionHandler<String> onLoad) {
        this.onLoad = onLoad;
    }

    public void setOnDestoryCallback(CompletionHandler<String> onDestory) {
        this.onDestory = onDestory;
    }


    /**
     * The visibility change is posted to the UI thread and is skipped once clear() has set the
     * overlay to null.
     */
    public void show() {
        mWeakReference.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdLayot != null) {
                    mAdLayot.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Cancelling and then nulling the timer makes repeated calls harmless.
     */
    private void stopAutoUpdate() {
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
        }
        mUpdateTimer = null;
    }

    /**
     * Schedules one run, not a repeating task. The next timer starts only when the reload succeeds
     * and reaches onLoad again.
     */
    private void startAutoUpdate() {
        mUpdateTimer = new Timer();

        mUpdateTimer.schedule(new TimerTask() {

            @Override
            public void run() {

                // The activity is checked on the timer thread, and the reload is then posted to
                // the UI thread because it creates and removes views.
                Activity activity = mWeakReference.get();
                if (null != activity && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {

                        public void run() {
                            // The timer that just fired is cancelled and set to null, so the only
                            // live timer is the one armed by the next successful load.
                            stopAutoUpdate();

                            reloadAd(mNativeTopOnPlacementID);
                        }
                    });
                }
            }

        }, UPDATE_INTRVAL);
    }


    public void hide() {
        mWeakReference.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdLayot != null) {
                    mAdLayot.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Stops the refresh timer first, so a reload that has not fired yet cannot start after
     * teardown.
     */
    public void destroy() {
        stopAutoUpdate();
        clear();
    }

    /**
     * Stores the new margins for later renders and moves the current ad view on the UI thread. The
     * ad view must already exist, because it is read without a null check.
     */
    public void updateAdStyle(final int topMargin, final int leftMargin) {
        this.topMargin = topMargin;
        this.leftMargin = leftMargin;
        mWeakReference.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) anyThinkNativeAdView.getLayoutParams();
                params.leftMargin = leftMargin;
                params.topMargin = topMargin;
                anyThinkNativeAdView.setLayoutParams(params);
            }
        });
    }


    /**
     * isDestory is set right away so that a load finishing before the UI task runs will not
     * render. The teardown runs on the UI thread inside a try, so failures are only logged.
     */
    public void clear() {
        isDestory = true;
        mWeakReference.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The destroy callback is invoked before anything is removed.
                    if (onDestory != null) {
                        onDestory.complete();
                    }
                    if (mAdLayot != null) {
                        FrameLayout content = mWeakReference.get().findViewById(android.R.id.content);
                        content.removeView(mAdLayot);
                        if (mATNative != null) {
                            NativeAd nativeAd = mATNative.getNativeAd();
                            if (nativeAd != null) {
                                nativeAd.destory();
                            }
                        }
                        // Setting these fields to null means a second clear() skips the teardown
                        // and does not report Close again, since that block is guarded by
                        // mAdLayot.
                        mAdLayot = null;
                        mATNative = null;
                        onError = null;
                        onLoad = null;
                        onDestory = null;
                        Analytics.addAdEvent(YAdAction.Close, YAdType.Native, sceneName);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "LittleNative clear error ", e);
                }
            }
        });
    }
}
