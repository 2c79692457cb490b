/*
 * Loads, shows and refreshes banner ads inside a LinearLayout supplied by the caller, keeping all
 * state in static fields so one banner set exists at a time. build records the container, gravity,
 * scene name and click listener, then clears earlier banners on the UI thread and calls loadAd,
 * which constructs a VivoMBannerAd wired to a BannerLaodCall. Each success or failure passes
 * through loadOnce, which schedules another attempt 2.5 seconds later while fewer than two banners
 * are held, until the retry limit is reached. Once two are held, showBanners makes the container
 * visible and adds a close button. One-shot Timers then clear and reload the set after 20 seconds,
 * or after RESUME_TIME once the user closes it.
 */
package com.calsanex.libs.vivoad;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerAdBuilder {
    private static final String TAG = "AD-BANNER";
    /**
     * Held weakly so this static field does not keep a finished activity reachable; get() returns
     * null once the activity is collected.
     */
    private static WeakReference<Activity> mWeakReference;
    private static List<BaseBannerAd> mAdlist;
    static {
        mAdlist = new ArrayList<>();
    }
    static String sceneName;
    private static int bannerGravity=Gravity.TOP;
    private static View.OnClickListener mClickListener;
    private static ImageView imageView=null;
    private static LinearLayout linearLayout=null;
    private static Timer mUpdateTimer = null;
    private static final int UPDATE_INTRVAL = 20 * 1000;
    private static final int LOAD_AD_INTRVAL = 2500;
    /**
     * Failure-retry counter read by loadOnce. It is reset to 0 by build, by each successful load
     * and when the limit is reached.
     */
    private static int LOAD_CURRENT = 0;
    private static int MAX_TRY_COUNT = 5;
    public  static final int MAX_BANNER_COUNT =2;
    private static int RESUME_TIME = 20 * 1000;


    public static void build(Activity act, LinearLayout container, View.OnClickListener clickListener,int position,String sceneName) {
        // Position 1 selects TOP; any other value, including 0, selects BOTTOM.
        BannerAdBuilder.bannerGravity=position==1?Gravity.TOP:Gravity.BOTTOM;
        BannerAdBuilder.mClickListener =clickListener;
        BannerAdBuilder.linearLayout=container;
        BannerAdBuilder.sceneName=sceneName;
        mWeakReference = new WeakReference<>(act);
        LOAD_CURRENT = 0;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clear();
                loadAd();
        }});
    }

    private static void clear() {
        for (BaseBannerAd ad : mAdlist) {
            ad.destroy();
        }
        mAdlist.clear();
        if (imageView!=null)
            imageView.clearAnimation();
        if (linearLayout!=null)
            linearLayout.removeAllViews();
    }

    private static void  loadOnce() {
        // Example: after build, the first attempt and five retries can fail, with loadOnce seeing
        // 0 through 4 and scheduling a retry each time; on the sixth failure it sees 5, resets the
        // counter and clears everything.
        if (LOAD_CURRENT >= MAX_TRY_COUNT) {
            LOAD_CURRENT = 0;
            Log.d("VIVOAD", "banner loadOnce: 加载失败超过最大重试次数请检测广告源是否正确");
            clear();
            return;
        } else {
            if (mAdlist.size() < MAX_BANNER_COUNT) {
                // A fresh one-shot Timer for each retry; the task cancels it so its thread ends,
                // and loadAd switches back to the UI thread itself.
                final Timer loadTimer = new Timer();
                loadTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        loadTimer.cancel();
                        loadAd();
                    }
                }, LOAD_AD_INTRVAL);
            }
        }
        LOAD_CURRENT++;
    }
    /**
     * Sets the delay before banners reload after the user taps the close button; it defaults to 20
     * seconds.
     */
    public static void setCloseResumeTime(int millis){
        RESUME_TIME = millis;
    }


    private static void  loadAd() {
        Activity mActivity = mWeakReference.get();
        if (mActivity == null) {
            return;
        }
        // loadAd is also reached from Timer threads, so the view work is posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A finishing activity gets no new banners; existing ones are destroyed and the
                // container is emptied.
                if (mActivity.isFinishing()) {
                    BannerAdBuilder.clear();
                    return;
                }
                BannerLaodCall baseBanner =new BannerLaodCall() {
                    @Override
                    public void loadOk(BaseBannerAd baseBanner) {
                        mAdlist.add(baseBanner);
                        BannerAdBuilder.LOAD_CURRENT = 0;
                        // Runs before the size check so a second banner is requested while only
                        // one is held; at two, loadOnce schedules nothing.
                        loadOnce();//再检测加载 如果小于两条则继续加载
                        if (mAdlist.size() >= MAX_BANNER_COUNT) {
                            showBanners();//如果够两条则显示
                        }
                    }

                    @Override
                    public void loadErr(BaseBannerAd baseBanner) {
                        // Failed banners are destroyed and never enter mAdlist, so the list counts
                        // successful loads only.
                        baseBanner.destroy();
                        loadOnce();
                    }
                };

                if (mAdlist.size() % 2 == 0) {
                    new VivoMBannerAd(mActivity, linearLayout, BannerAdBuilder.bannerGravity, baseBanner,sceneName);
                } else {
                    new VivoMBannerAd(mActivity, linearLayout, BannerAdBuilder.bannerGravity, baseBanner,sceneName);
                }

            }
        });
    }

    /**
     * The count is checked again on the UI thread. Exceptions, such as a collected activity or
     * build never having run, are caught and logged.
     */
    public static void showBanners() {
        try {
            mWeakReference.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdlist.size() < MAX_BANNER_COUNT) {
                    return;
                }
                showAds();
            }});
        } catch (Exception e) {
           Log.e(TAG, "showBanners: ERR");
           e.printStackTrace();
        }
    }
    public static void showAds() {
        if (linearLayout!=null) {
            linearLayout.setVisibility(View.VISIBLE);
            // A container that already holds three or more children gets no further close button.
            if (linearLayout.getChildCount()<3) {//广告个数
                createNoAdButton();
            }
        }
    }
    private static void createNoAdButton() {
        imageView = new ImageView(mWeakReference.get());
        final int dip30 = dip2px(30, mWeakReference.get());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip30, dip30);
        params.gravity = BannerAdBuilder.bannerGravity;
        imageView.setImageResource(R.drawable.btn_close);
        imageView.setLayoutParams(params);
        linearLayout.addView(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerAdBuilder.destoryAds();
                // Hides the banners and stops the pending refresh, then schedules a reload after
                // RESUME_TIME before notifying the caller's listener.
                BannerAdBuilder.autoUpdate(RESUME_TIME);
                BannerAdBuilder.mClickListener.onClick(v);
            }
        });
        linearLayout.setVisibility(View.VISIBLE);
        // Starts the one-shot 20-second refresh; since each reload ends in showAds again, the
        // cycle repeats while banners keep loading.
        autoUpdate();
    }

    public static void destoryAds() {
        try {
            BannerAdBuilder.stopAutoUpdate();
            // INVISIBLE rather than GONE keeps the container's layout space.
            mWeakReference.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (linearLayout!=null)
                        linearLayout.setVisibility(View.INVISIBLE);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "destoryAds: ERR");
            e.printStackTrace();
        }
    }

    private static  int dip2px(float f, Activity act) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 30 dp at
        // density 2.75 is 82.5, plus 0.5 gives 83.0, or 83 pixels.
        return (int) (f * act.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static void update() {
        if (mWeakReference.get() == null) {
            return;
        }
        mWeakReference.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BannerAdBuilder.linearLayout!=null) {
                    // Clears and reloads without resetting LOAD_CURRENT, so retries continue from
                    // the count left by the previous cycle.
                    clear();
                    loadAd();
                }
            }});
    }

    private static void stopAutoUpdate() {
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }
    }
    /**
     * Timer.schedule with only a delay runs once; repeated refreshes come from each reload
     * reaching createNoAdButton again.
     */
    public static void autoUpdate() {
        //使用timer完成定时刷新的动作
        stopAutoUpdate();//先关闭
        mUpdateTimer = new Timer();
        mUpdateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 刷新
                update();
            }
        }, UPDATE_INTRVAL);
    }
    /**
     * The same one-shot refresh with a delay chosen by the caller; the close button uses it so the
     * pause lasts RESUME_TIME.
     */
    private static void autoUpdate(int millis) {
        //使用timer完成定时刷新的动作
        stopAutoUpdate();//先关闭
        mUpdateTimer = new Timer();
        mUpdateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 刷新
                update();
            }
        }, millis);
    }

}
