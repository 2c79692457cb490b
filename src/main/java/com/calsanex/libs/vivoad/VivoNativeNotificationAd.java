/*
 * Shows a native ad as a temporary strip at the top of the activity's content frame. The
 * constructor adds an invisible 120dp FrameLayout to android.R.id.content, inflates the ad
 * template and requests a native ad. When a non-empty response list arrives, the first entry is
 * rendered (image via Glide, title, and a logo or mark text), registered with the SDK and made
 * visible. Five seconds later a 500 ms upward slide runs on the UI thread, and when it ends
 * destroy removes the strip. Analytics events carry the scene passed to the constructor.
 */
package com.calsanex.libs.vivoad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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

public class VivoNativeNotificationAd {
    WeakReference<Activity> mWeakReference;
    VivoNativeAd mVivoNativeAd;
    NativeResponse mNativeResponse;
    VivoNativeAdContainer mAdvanceContainer;
    /**
     * Host frame added to the content frame; the inflated template is placed inside it once an ad
     * is rendered.
     */
    FrameLayout mAdLayot;
    ImageView mNativeImage;
    String scneName = "";
    /**
     * initNativeAdView must run before loadAd, because the callbacks use mAdLayot,
     * mAdvanceContainer and mNativeImage.
     */
    public VivoNativeNotificationAd(Activity activity,String scene) {
        mWeakReference = new WeakReference<>(activity);
        scneName = scene;
        initNativeAdView();
        loadAd(VivoAdHelper.adData.NATIVE_BANNER);
    }

    public void initNativeAdView() {
        // Height is 120dp converted with the local dip2px. The same value later sets how far the
        // strip slides.
        int height = dip2px(mWeakReference.get(), 120);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        mAdLayot = new FrameLayout(mWeakReference.get());
        mAdLayot.setLayoutParams(layoutParams);
        FrameLayout framlayout = mWeakReference.get().findViewById(android.R.id.content);
        // The content frame is forced visible so the strip can be seen once it is shown.
        framlayout.setVisibility(View.VISIBLE);
        framlayout.addView(mAdLayot);

        // Inflated with a null parent, so the template stays detached until showTinyImageAd adds
        // it to mAdLayot.
        mAdvanceContainer = (VivoNativeAdContainer) LayoutInflater.from(mWeakReference.get()).inflate(R.layout.layout_stream_tiny_image, null);
        mNativeImage =  mAdvanceContainer.findViewById(R.id.iv_image);

        // INVISIBLE still keeps the 120dp space in the layout while the ad loads.
        mAdLayot.setVisibility(View.INVISIBLE);
    }

    /**
     * 加载
     */
    void loadAd(String posId) {
        NativeAdParams.Builder builder = new NativeAdParams.Builder(posId);
        mVivoNativeAd = new VivoNativeAd(mWeakReference.get(), builder.build(), mNativeAdListener);
        mVivoNativeAd.loadAd();
    }

    /**
     * 广告对象回调接口
     */
    NativeAdListener mNativeAdListener = new NativeAdListener() {
        @Override
        public void onADLoaded(List<NativeResponse> list) {
            Log.d("VIVOAD","onADLoaded: ");
            Analytics.addAdEvent(YAdAction.Load, YAdType.Notification, scneName);
            // An empty list, or a null first entry, removes the host strip at once.
            if (list == null || list.size() <= 0 || list.get(0) == null) {
                destroy();
                return;
            }
            mNativeResponse = list.get(0);
            // Material modes 4 and -1 are not rendered, so the strip stays invisible and is not
            // removed. Every other mode, including 1 and 2, goes through showTinyImageAd.
            if (mNativeResponse.getMaterialMode() == 4) {
                //该素材类型不展示
            } else if (mNativeResponse.getMaterialMode() == -1) {
                //该素材类型不展示
            } else if (mNativeResponse.getMaterialMode() == 1) {
                showTinyImageAd();
            } else if(mNativeResponse.getMaterialMode() == 2){
                showTinyImageAd();
            } else{
                showTinyImageAd();
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            // Only logged and recorded; the invisible host stays in the content frame.
            Log.e("VIVOAD","onNoAD: " + adError.getErrorMsg());
            Analytics.addAdEvent(YAdAction.Error, YAdType.Notification, scneName, adError.toString());
        }

        @Override
        public void onClick(NativeResponse nativeResponse) {
            Analytics.addAdEvent(YAdAction.Clicked, YAdType.Notification, scneName);
            Log.d("VIVOAD","onClick: ");
        }

        @Override
        public void onAdShow(NativeResponse nativeResponse) {
            Log.d("VIVOAD", "VivoNativeNotificationAd onAdShow: ");
            Analytics.addAdEvent(YAdAction.Show, YAdType.Notification, scneName);
        }
    };

    void showImage(String url,ImageView v){
        Log.d("VIVOAD","VivoNativeNotificationAd showImage: " + url);
        // Glide is bound to the activity, and the image fills the given view once it has loaded.
        Glide.with(mWeakReference.get()).load(url).into(v);
    }
    void showTinyImageAd(){
        // Only the first image URL is used, so the response must carry at least one.
        showImage(mNativeResponse.getImgUrl().get(0),mNativeImage);
        TextView textView = mAdvanceContainer.findViewById(R.id.tv_title);
        textView.setText(mNativeResponse.getTitle());
        renderAdLogoAndTag(mNativeResponse, mAdvanceContainer);
        // The template is attached before registerView and before the strip becomes visible.
        mAdLayot.addView(mAdvanceContainer);

        mNativeResponse.registerView(mAdvanceContainer, null, null);
        mAdLayot.setVisibility(View.VISIBLE);
        // TimerTask runs once, after 5000 ms, on the Timer's own thread, which is why animation
        // switches to the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                animation();
            }
        }, 5000);
    }
    void animation(){
        mWeakReference.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int height = dip2px(mWeakReference.get(), 120);
                // Moves from y = 0 to y = -height in absolute pixels, sliding the strip up by its
                // own height.
                Animation animation = new TranslateAnimation(
                        Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE, -height);

                //设置动画持续时间
                animation.setDuration(500);
                animation.setFillEnabled(true);  //设置是否使用fillBefore, fillAfter, fillDuration, fillEnabled属性
                animation.setFillAfter(true);  //true:图片停在动画结束位置
                animation.setRepeatCount(0);  //设置动画的重复次数
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The strip is removed only after the slide finishes, so the user sees it
                        // leave.
                        destroy();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mAdLayot.startAnimation(animation);
            }
        });
    }

    int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 120dp at density 1.33 gives 159.6 + 0.5 = 160.1, which becomes 160.
        return (int) (dipValue * scale + 0.5f);
    }

    public void destroy(){
        if (mAdLayot != null) {
            // Removal is posted to the view's UI-thread queue, so destroy can be called from SDK
            // callbacks and animation listeners alike. clearAnimation stops any slide still
            // running.
            mAdLayot.post(new Runnable() {
                @Override
                public void run() {
                    mAdLayot.clearAnimation();
                    mAdLayot.removeAllViews();
                    FrameLayout framelayout = mWeakReference.get().findViewById(android.R.id.content);
                    framelayout.removeView(mAdLayot);
                }
            });
        }
    }


    /**
     * Ad mark priority: the SDK's logo bitmap first, then the logo URL loaded by Glide, then text
     * taken from the mark text, the ad tag or a fixed fallback label. Only one of the logo view
     * and the text view ends up visible.
     */
    private void renderAdLogoAndTag(NativeResponse adItem, View contentView) {
        ImageView adLogoView = contentView.findViewById(R.id.iv_ad_mark_logo);
        TextView adMarkTextView = contentView.findViewById(R.id.tv_ad_mark_text);
        if (adItem.getAdLogo() != null) {
            adLogoView.setVisibility(View.VISIBLE);
            adMarkTextView.setVisibility(View.GONE);
            adLogoView.setImageBitmap(adItem.getAdLogo());
        } else if (!TextUtils.isEmpty(adItem.getAdMarkUrl())) {
            adLogoView.setVisibility(View.VISIBLE);
            adMarkTextView.setVisibility(View.GONE);
            showImage(adItem.getAdMarkUrl(), adLogoView);
        } else {
            String tagTips;
            if (!TextUtils.isEmpty(adItem.getAdMarkText())) {
                tagTips = adItem.getAdMarkText();
            } else if (!TextUtils.isEmpty(adItem.getAdTag())) {
                tagTips = adItem.getAdTag();
            } else {
                tagTips = "广告";
            }
            adMarkTextView.setVisibility(View.VISIBLE);
            adLogoView.setVisibility(View.GONE);
            adMarkTextView.setText(tagTips);
        }
    }

}
