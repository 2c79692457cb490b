/*
 * Loads a vivo SDK banner as soon as the object is built, asking for a 30-second refresh interval.
 * When the SDK hands over a view, it is sized to the screen and added into the caller's
 * LinearLayout. Each SDK callback records an analytics event tagged with the scene name, and the
 * ready and failed callbacks also report to the optional load callback. destroy detaches the added
 * view and releases the SDK ad object.
 */
package com.calsanex.libs.vivoad;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.calsanex.libs.vivoad.analytics.Analytics;
import com.calsanex.libs.vivoad.analytics.YAdAction;
import com.calsanex.libs.vivoad.analytics.YAdType;

import java.lang.ref.WeakReference;

public class VivoMBannerAd extends BaseBannerAd {
    /**
     * The activity is held weakly and read again in showBanner for display metrics, resources and
     * dip2px.
     */
    WeakReference<Activity> mWeakReference;
    LinearLayout mLinearLayout;
    UnifiedVivoBannerAd mUnifiedVivoBannerAd;
    /**
     * Set only once the SDK delivers a view, so destroy removes nothing when the ad never became
     * ready.
     */
    View mBannerView;
    String sceneName;
    /**
     * Loading starts inside the constructor, so the callbacks can fire at any point after it. call
     * may be null.
     */
    public VivoMBannerAd(Activity activity, LinearLayout layout, int gravity, BannerLaodCall call, String scneeName){
        sceneName = scneeName;
        mWeakReference = new WeakReference<>(activity);
        mLinearLayout = layout;
        AdParams.Builder builder = new AdParams.Builder(VivoAdHelper.adData.BANNER);
        builder.setRefreshIntervalSeconds(30);
        mUnifiedVivoBannerAd = new UnifiedVivoBannerAd(activity, builder.build(), new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View adView) {
                Log.d("VIVOAD","VivoMBannerAd onAdReady: ");
                // The view is laid out and attached before loadOk runs, so the callback already
                // sees the banner in the layout.
                showBanner(adView,gravity);
                if(call != null){
                    call.loadOk(VivoMBannerAd.this);
                }
                Analytics.addAdEvent(YAdAction.Load, YAdType.Banner, sceneName);
            }

            @Override
            public void onAdShow() {
                Analytics.addAdEvent(YAdAction.Show, YAdType.Banner, sceneName);
                Log.d("VIVOAD","onAdShow: ");
            }

            @Override
            public void onAdClick() {
                Analytics.addAdEvent(YAdAction.Clicked, YAdType.Banner, sceneName);
                Log.d("VIVOAD","onAdClick: ");
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                // On failure nothing is attached. Only loadErr and the error event record it.
                if(call!= null){
                    call.loadErr(VivoMBannerAd.this);
                }
                Log.e("VIVOAD","onAdFailed: " + vivoAdError.getMsg());
                Analytics.addAdEvent(YAdAction.Error, YAdType.Banner, sceneName, vivoAdError.toString());
            }

            @Override
            public void onAdClose() {
                Analytics.addAdEvent(YAdAction.Close, YAdType.Banner, sceneName);
                Log.d("VIVOAD","onAdClose: ");
            }
        });
        mUnifiedVivoBannerAd.loadAd();
    }


    private void showBanner(View adView,int gravity){
        mBannerView = adView;
        DisplayMetrics dm = new DisplayMetrics();
        mWeakReference.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Configuration mConfiguration = mWeakReference.get().getResources().getConfiguration (); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // Portrait width is half the screen width minus half of dip2px(50). For example, with a
        // 1080 px width and dip2px(50) = 150, the width is 540 - 75 = 465.
        int bannerWidth = dm.widthPixels /2 - dip2px(50,mWeakReference.get())/2;
        if(ori == Configuration.ORIENTATION_LANDSCAPE)
        {
            //横屏
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mLinearLayout.getLayoutParams();
            // In landscape the container itself is narrowed to 60% of the screen width, and the
            // banner gets half of that. For example, 2340 px gives 1404 for the container and 702
            // - 75 = 627 for the banner.
            params.width = dm.widthPixels* 6/10;
            mLinearLayout.setLayoutParams(params);
            bannerWidth = dm.widthPixels* 6/10/2 - dip2px(50,mWeakReference.get())/2;
        }
        // The height is the same dip2px(50) value whose half is taken off the width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bannerWidth, dip2px(50, mWeakReference.get()));
        params.gravity = gravity;
        mBannerView.setLayoutParams(params);
        mLinearLayout.addView(mBannerView);
    }

    @Override
    public void destroy() {
        if (mBannerView != null) {
            mLinearLayout.removeView(mBannerView);
        }
        // The SDK object is released even if no view was ever attached.
        mUnifiedVivoBannerAd.destroy();
    }
}
