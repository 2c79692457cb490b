/*
 * Keeps one process-wide strip of two banner ads inside a caller's LinearLayout, with a close
 * button, and refreshes it on a timer. build stores the activity weakly, along with the container,
 * gravity, scene name and close listener, then clears the strip and starts loadAd on the UI
 * thread. Each successful load is added to mAdlist and loadOnce schedules the next attempt 3 s
 * later until two are held, when showBanners shows the container and adds the close button. A
 * failed ad is destroyed and retried. All state is static, so a later build replaces the earlier
 * strip's state.
 */
package com.calsanex.libs.ads;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calsanex.libs.ads.util.AdErrorToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerAdBuider {
    /**
     * Delay in milliseconds between one load attempt finishing and the next being scheduled.
     */
    private static final int LOAD_AD_INTRVAL =3000;
    private  static final String TAG="ATAD";
    /**
     * Delay before the one-shot refresh that autoUpdate() schedules once banners are shown.
     */
    private static final int UPDATE_INTRVAL =20*1000;
    private static List<BaseBannerAd> mAdlist=new ArrayList<>();
    private static LinearLayout linearLayout=null;
    private static WeakReference<Activity> mWeakReference;
    private static int bannerGravity = Gravity.TOP;
    private static ImageView imageView = null;
    /**
     * Counts loadOnce calls since the last success or build; when it reaches MAX_TRY_COUNT,
     * loading stops.
     */
    private static int LOAD_CURRENT = 0;
    private static int MAX_TRY_COUNT = 5;
    /**
     * Delay in milliseconds after the close button is tapped before the strip reloads;
     * setCloseResumeTime can change it.
     */
    private static int RESUME_TIME=20*1000;
    private static Timer mUpdateTimer;
    private static View.OnClickListener targetListener;

    public static String sceneName="";

    private static void loadAd(){
        {
            // The activity is held only weakly, so a collected activity ends this attempt quietly.
            final Activity mActivity=mWeakReference.get();
            if(mActivity==null){
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A finishing activity gets no new ads, and the ones already held are
                    // destroyed.
                    if(!mActivity.isFinishing()){
                        BannerLaodCall loadCall= new BannerLaodCall() {
                            @Override
                            public void loadOk(BaseBannerAd baseBannerAd) {
                                mAdlist.add(baseBannerAd);
                                // A success resets the counter, but loadOnce then raises it to 1,
                                // so after a success four more failures in a row are retried
                                // before giving up.
                                LOAD_CURRENT=0;
                                loadOnce();
                                if(mAdlist.size()>=MAX_BANNER_COUNT){
                                    showBanners();
                                }

                            }
                            @Override
                            public void loadErr(BaseBannerAd baseBannerAd) {
                                baseBannerAd.destroy();
                                loadOnce();
                            }
                        };

                        // 奇数位置加载原生横幅，偶数位置加载普通横幅
                        if (mAdlist.size() % 2 != 0) {
                            new NativeBannerAd(mActivity, AdsHelper.data.AT_NBANNER, loadCall,linearLayout,bannerGravity);
                        }else {
                            new BannerAd(mActivity, AdsHelper.data.AT_BANNER, loadCall,linearLayout,bannerGravity);
                        }

                    }else {
                        clear();
                    }
                }
            });

        }
    }

    private static void loadOnce(){
        // Trace from build: the counter goes 0→1 on the first failure, and so on up to 5, so the
        // sixth failure in a row shows the error toast and clears everything.
        if(LOAD_CURRENT>=MAX_TRY_COUNT){
            LOAD_CURRENT=0;
            AdErrorToast.show(mWeakReference.get(),"加载失败超过最大重试次数请检测广告源是否正确","横幅广告加载失败");
            Log.d(TAG, "loadOnce: 加载失败超过最大重试次数请检测广告源是否正确");
            clear();
            return;
        }
        // Once two ads are held no further timer is started, but the counter below still goes up.
        if(mAdlist.size()<MAX_BANNER_COUNT){
            Timer loadAdTimer=new Timer();
            loadAdTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    loadAd();
                }
            },LOAD_AD_INTRVAL);
        }

        LOAD_CURRENT++;
    }

    public static void setCloseResumeTime(int resumeTime){
        RESUME_TIME=resumeTime;
    }

    public static final int MAX_BANNER_COUNT =2;
    /**
     * location 1 puts banners and the close button at the top; any other value puts them at the
     * bottom.
     */
    public static void build(Activity activity, LinearLayout linearLayout, View.OnClickListener listener, int location, String scene){
        sceneName = scene;
        bannerGravity =location==1? Gravity.TOP : Gravity.BOTTOM;
        targetListener = listener;
        mWeakReference=new WeakReference<>(activity);
        BannerAdBuider.linearLayout =linearLayout;
        LOAD_CURRENT=0;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing first drops ads and views left from an earlier build, since the list
                // and container are shared statics.
                clear();
                loadAd();
            }
        });
    }

    public static void showBanners(){
        try{

            mWeakReference.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This check runs again on the UI thread, because the list may have been
                    // cleared between the call and the post.
                    if(mAdlist.size()<MAX_BANNER_COUNT){
                        return;
                    }
                    showAds();
                }
            });
        }catch (Exception e){
            Log.e(TAG, "showBanners: ERR" );
            e.printStackTrace();
        }
    }
    public static void destoryAds(){
        try{
            stopAutoUpdate();
            // If the activity has been collected, get() returns null, and the exception this
            // raises is caught below.
            mWeakReference.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(linearLayout!=null){
                        // INVISIBLE hides the strip but keeps its space in the layout.
                        linearLayout.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }catch (Exception e){
            Log.e(TAG, "destoryAds: ERR" );
            e.printStackTrace();
        }
    }

    public static void showAds(){
        if(linearLayout!=null){
            linearLayout.setVisibility(View.VISIBLE);
            // Once the container holds three or more children, no further close button is added.
            if(linearLayout.getChildCount()<3){
                createNoAdButton();
            }
        }
    }

    private static void createNoAdButton() {
        imageView = new ImageView(mWeakReference.get());

        // Worked example: 30 dp at density 2.75 gives 82.5 + 0.5 = 83 px.
        int noAdBtnSize = dip2px(30, mWeakReference.get());

        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(noAdBtnSize, noAdBtnSize);
        mLayoutParams.gravity = bannerGravity;

        imageView.setImageResource(R.drawable.btn_close);

        imageView.setLayoutParams(mLayoutParams);


        linearLayout.addView(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order matters here. destoryAds cancels the refresh timer, so scheduling the
                // resume after it keeps the resume alive.
                destoryAds();
                autoUpdate(RESUME_TIME);
                targetListener.onClick(view);
            }
        });
        // Each display schedules one refresh only; the next refresh is set up when the reloaded
        // strip is shown again.
        autoUpdate();
    }

    private static void clear(){
        for(BaseBannerAd adunit:mAdlist){
            adunit.destroy();
        }
        mAdlist.clear();
        if(imageView!=null){
            imageView.clearAnimation();
        }
        if(linearLayout!=null){
            // This also removes the close button, so showAds can add a new one after a reload.
            linearLayout.removeAllViews();
        }
    }


    private static int dip2px(float dpValue, Activity mContext) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
        return (int) (dpValue * scale + 0.5f);
    }

    private static void update(){
        // The retry counter is not reset here, so it carries over from the previous load cycle.
        if(mWeakReference.get()!=null){
            mWeakReference.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (linearLayout != null) {
                        clear();
                        loadAd();
                    }
                }
            });
        }

    }

    private static void stopAutoUpdate(){
        if(mUpdateTimer!=null){
            mUpdateTimer.cancel();
            mUpdateTimer=null;
        }

    }

    public static void autoUpdate(){
        // Cancelling first ensures at most one refresh is pending.
        stopAutoUpdate();
        mUpdateTimer=new Timer();
        mUpdateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                update();
            }
        },UPDATE_INTRVAL);
    }

    // resumeTime 毫秒后再刷新
    private static void autoUpdate(int resumeTime){
        stopAutoUpdate();
        mUpdateTimer=new Timer();
        mUpdateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                update();
            }
        },resumeTime);
    }

    public static void stepContext(Activity activity){
        // Only the activity reference is replaced; loaded ads, the container and the timers stay
        // as they are.
        mWeakReference=new WeakReference<>(activity);
    }

}
