/*
 * Shows one vivo native ad in an overlay laid over the host activity's content view, and keeps
 * refreshing it. The constructor builds a hidden overlay, an ad container placed by the given
 * margins, a 200-pixel image and a close icon. loadAd asks the SDK for an ad, and
 * mNativeAdListener receives the result. On success the listener binds the first response's image,
 * attaches the container and shows the overlay. When an onLoad callback is set, it also starts a
 * 30-second timer whose reload leads back to the listener, so the cycle repeats. destroy stops the
 * timer and detaches everything.
 */
package com.calsanex.libs.vivoad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.calsanex.libs.vivoad.analytics.Analytics;
import com.calsanex.libs.vivoad.analytics.YAdAction;
import com.calsanex.libs.vivoad.analytics.YAdType;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import wendu.dsbridge.CompletionHandler;

public class LittleNativeAd {

    /**
     * Full-screen overlay added on top of the activity's content view. It stays hidden until an ad
     * is bound and is the parent of mAdvanceContainer.
     */
    private FrameLayout mAdLayot = null;

    String sceneName;

    /**
     * The activity is held weakly, so this object does not keep it alive. show, hide, destroy and
     * the refresh task skip their work once it has been cleared.
     */
    private WeakReference<Activity> mWeakReference;

    private VivoNativeAd mVivoNativeAd;
    private VivoNativeAdContainer mAdvanceContainer = null;
    private ImageView mNativeImage = null;
    /**
     * Key that VivoAdHelper uses to find this instance; the close button passes it back to destroy
     * the instance.
     */
    private String mOnlyId = "";
    private int topMargin = 0;
    private int leftMargin = 0;

    /**
     * First response of the latest successful load, read by both show methods.
     */
    private NativeResponse mNativeResponse;

    private CompletionHandler<String> onLoad;
    private CompletionHandler<String> onDestory;
    private CompletionHandler<String> onError;

    //定时器更新广告 30s
    private Timer mUpdateTimer = null;

    /**
     * Delay in milliseconds before the single reload each timer run performs: 30 * 1000 = 30000.
     */
    private static final int UPDATE_INTRVAL = 30 * 1000; // 30s

    /**
     * Builds the view tree at once, so the activity must be alive and its content view must be a
     * FrameLayout, as the cast in initNativeAdView requires.
     */
    public LittleNativeAd(Activity context, String onlyId, int topmargin, int leftmargin, String scename) {

        mWeakReference = new WeakReference<>(context);
        mOnlyId = onlyId;
        topMargin = topmargin;
        leftMargin = leftmargin;
        sceneName = scename;
        initNativeAdView();
    }

    public String getOnlyId() {
        return mOnlyId;
    }

    public void initNativeAdView() {
        //主体布局
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The overlay matches its parent and is added after the content view's existing children,
        // so it draws above them.
        mAdLayot = new FrameLayout(mWeakReference.get());
        mAdLayot.setLayoutParams(layoutParams);
        mWeakReference.get().findViewById(android.R.id.content).setVisibility(View.VISIBLE);
        ((FrameLayout) mWeakReference.get().findViewById(android.R.id.content)).addView(mAdLayot);

        //广告布局
        mAdvanceContainer = new VivoNativeAdContainer(mWeakReference.get());
        // The container wraps its content and is placed by pixel margins. For example, topMargin
        // 100 and leftMargin 50 put its top-left corner 100 px down and 50 px in.
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        containerParams.leftMargin = leftMargin;
        containerParams.topMargin = topMargin;
        mAdvanceContainer.setLayoutParams(containerParams);
        ImageView naviteImage = new ImageView(mWeakReference.get());
        // The image is 200 px wide, and its height follows the loaded picture.
        FrameLayout.LayoutParams imageParams=new FrameLayout.LayoutParams(200, FrameLayout.LayoutParams.WRAP_CONTENT);
        naviteImage.setLayoutParams(imageParams);
        mAdvanceContainer.addView(naviteImage);
        mNativeImage = naviteImage;

        //关闭广告图标
        ImageView closeImage = new ImageView(mWeakReference.get());
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(40, 40);
        closeParams.topMargin = 0;
        // The 40x40 icon starts at x = 180, so it spans 180 to 220 and overlaps the last 20 px of
        // the 200 px image.
        closeParams.leftMargin = 180;
        closeImage.setLayoutParams(closeParams);
        closeImage.setImageResource(R.drawable.btn_close);
        closeImage.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through VivoAdHelper so that the instance is both destroyed and
                // removed from its registry.
                VivoAdHelper.destoryNativeAd(mOnlyId);
            }
        });
        mAdvanceContainer.addView(closeImage);

        // The container is not attached yet; the show methods attach it and make the overlay
        // visible.
        mAdLayot.setVisibility(View.INVISIBLE);
    }

    private String mNativePlacementID;

    /**
     * Each call creates a new VivoNativeAd that reports to the shared listener, and the result
     * arrives asynchronously. Returning this allows chaining.
     */
    public LittleNativeAd loadAd(String nativePlacementID) {
        mNativePlacementID = nativePlacementID;
        NativeAdParams nativeAdParams = new NativeAdParams.Builder(nativePlacementID).build();
        mVivoNativeAd = new VivoNativeAd(mWeakReference.get(), nativeAdParams, mNativeAdListener);
        mVivoNativeAd.loadAd();
        return this;
    }

    private void reloadAd(String nativePlacementID) {
        mNativePlacementID = nativePlacementID;
        // The old container is detached first because the show methods add it again, and Android
        // rejects adding a view that already has a parent.
        mAdLayot.removeView(mAdvanceContainer);
        loadAd(nativePlacementID);
    }

    public void setOnErrorCallback(CompletionHandler<String> callback) {
        onError = callback;
    }

    public void setOnLoadCallback(CompletionHandler<String> callback) {
        onLoad = callback;
    }

    public void setNaviteAdOnDestory(CompletionHandler<String> callback) {
        onDestory = callback;
    }


    /**
     * show and hide only toggle the overlay's visibility on the UI thread. They do nothing if the
     * activity is gone.
     */
    public void show() {
        if (mWeakReference.get() != null) {
            mWeakReference.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdLayot.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void hide() {
        if (mWeakReference.get() != null) {
            mWeakReference.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdLayot.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * The timer is cancelled on the caller's thread, so no further reload gets posted. onDestory
     * and clear then run on the UI thread, and neither runs if the activity is gone.
     */
    public void destroy() {
        stopAutoUpdate();
        if (mWeakReference.get() != null) {
            mWeakReference.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(onDestory != null) {
                        onDestory.complete();
                    }
                    clear();
                }
            });
        }
    }

    /**
     * Removes the ad views, then detaches the overlay from the content view.
     */
    public void clear() {
        if (mAdLayot != null) {
            mAdLayot.removeAllViews();
            ((FrameLayout) mWeakReference.get().findViewById(android.R.id.content)).removeView(mAdLayot);
        }
    }

    private void showImage(String url, ImageView imageView) {

        Glide.with(mWeakReference.get()).load(url).into(imageView);
    }

    /**
     * A cancelled Timer cannot schedule again, so the field is cleared and startAutoUpdate creates
     * a fresh one.
     */
    private void stopAutoUpdate(){
        if(mUpdateTimer != null){
            mUpdateTimer.cancel();
        }

        mUpdateTimer = null;
    }

    //定时器更新广告 30s
    private void startAutoUpdate(){

        // A one-shot task on the Timer's background thread. It hops to the UI thread because
        // reloading touches views.
        mUpdateTimer = new Timer();
        mUpdateTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // When the activity is gone or finishing, nothing is posted and the refresh cycle
                // ends here.
                if(mWeakReference.get() != null && !mWeakReference.get().isFinishing()) {
                    mWeakReference.get().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            stopAutoUpdate();
                            reloadAd(mNativePlacementID);
                        }
                    });
                }
            }
        }, UPDATE_INTRVAL);
    }

    /**
     * The margins are saved in the fields and applied on the UI thread to the container's existing
     * layout params.
     */
    public void updateAdStyle(int top, int left) {
        topMargin = top;
        leftMargin = left;
        mWeakReference.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mAdvanceContainer.getLayoutParams();
                params.leftMargin = left;
                params.topMargin = top;
                mAdvanceContainer.setLayoutParams(params);
            }
        });
    }

    /**
     * Registers the container with no third view. The tiny variant differs only by passing
     * mNativeImage there.
     */
    private void showLargeImageAd() {
        // 绑定广告数据
        showImage(mNativeResponse.getImgUrl().get(0), mNativeImage);

        mAdLayot.addView(mAdvanceContainer);
        mNativeResponse.registerView(mAdvanceContainer, null, null);

        mAdLayot.setVisibility(View.VISIBLE);
    }

    private void showTinyImageAd() {
        // 绑定广告数据
        showImage(mNativeResponse.getImgUrl().get(0), mNativeImage);

        mAdLayot.addView(mAdvanceContainer);
        mNativeResponse.registerView(mAdvanceContainer, null, mNativeImage);

        mAdLayot.setVisibility(View.VISIBLE);
    }

    /**
     * One listener instance serves the first load and every reload.
     */
    private NativeAdListener mNativeAdListener = new NativeAdListener() {
        @Override
        public void onADLoaded(List<NativeResponse> list) {
            Log.d(VivoAdHelper.TAG, "onADLoaded: ");
            Analytics.addAdEvent(YAdAction.Load, YAdType.Native, sceneName);
            // A null list, an empty list or a null first entry is reported to onError; nothing is
            // shown and no refresh is scheduled.
            if (list == null || list.size() <= 0 || list.get(0) == null) {
                if (onError != null) {
                    onError.complete("原生广告数据为空");
                }
                return;
            }
            // The refresh timer starts only when an onLoad callback is registered. Without one, a
            // loaded ad stays as it is.
            if(onLoad != null) {
                onLoad.complete();
                //启动广告刷新
                startAutoUpdate();
            }

            mNativeResponse = list.get(0);

            // 绑定广告数据（素材类型 4 与 -1 不展示）
            if (mNativeResponse.getMaterialMode() != 4
                    && mNativeResponse.getMaterialMode() != -1) {
                // Mode 1, and any mode other than 2, 4 and -1, takes the tiny path; for example,
                // mode 3 shows a tiny ad.
                if(mNativeResponse.getMaterialMode() == 1) {
                    showTinyImageAd();
                }else if(mNativeResponse.getMaterialMode() == 2) {
                    showLargeImageAd();
                }else {
                    showTinyImageAd();
                }
            }

        }

        @Override
        public void onNoAD(AdError error) {
            if (onError != null) {
                onError.complete("原生广告数据为空");
            }
            Log.e(VivoAdHelper.TAG, "onNoAD: " + error.getErrorMsg());
            Analytics.addAdEvent(YAdAction.Error, YAdType.Native, sceneName, error.toString());
        }

        @Override
        public void onClick(NativeResponse nativeResponse) {
            Log.d(VivoAdHelper.TAG, "onClick: ");
            Analytics.addAdEvent(YAdAction.Clicked, YAdType.Native, sceneName);
        }

        @Override
        public void onAdShow(NativeResponse nativeResponse) {
            Log.d(VivoAdHelper.TAG, "onAdShow: ");
            Analytics.addAdEvent(YAdAction.Show, YAdType.Native, sceneName);
        }
    };
}
