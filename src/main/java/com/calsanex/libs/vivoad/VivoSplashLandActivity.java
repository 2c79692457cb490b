/*
 * Shows a landscape splash ad and finishes when the ad is dismissed, fails or is clicked,
 * following the same flow as the portrait splash activity; only the orientation value differs.
 * onCreate must run fetchSplashAd before loadAd, because loadAd builds the parameters from the
 * builder field. The clicked and paused flags are shared between the listener and the lifecycle
 * methods. After a click, the activity finishes 200 ms later unless it has been paused, and
 * otherwise on its next onResume.
 */
package com.calsanex.libs.vivoad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.calsanex.libs.vivoad.analytics.Analytics;
import com.calsanex.libs.vivoad.analytics.YAdAction;
import com.calsanex.libs.vivoad.analytics.YAdType;

public class VivoSplashLandActivity extends Activity {

    protected VivoSplashAd vivoSplashAd;
    protected SplashAdParams.Builder builder;
    String sceneName;

    public boolean clicked = false;
    public boolean paused = false;
    private Handler handler = new Handler();

    private SplashAdListener mSplashAdListener = new SplashAdListener() {
        @Override
        public void onADPresent() {

        }

        @Override
        public void onNoAD(AdError adError) {
            // The ad is closed only if loadAd has already stored it in the field.
            if (vivoSplashAd != null) {
                vivoSplashAd.close();
            }
            // A missing ad leaves the splash at once, so no time is spent waiting on a failed
            // load.
            VivoSplashLandActivity.this.toNextActivity();
            Log.w("VIVOAD", "VivoSplashAd onNoAD: " + adError.toString());

            Analytics.addAdEvent(YAdAction.Error, YAdType.Splash, sceneName, adError.toString());
        }

        @Override
        public void onADDismissed() {
            // The Close event is sent before next(), so it is logged even when a click has made
            // next() skip finishing.
            Analytics.addAdEvent(YAdAction.Close, YAdType.Splash, sceneName);
            VivoSplashLandActivity.this.next();
        }

        @Override
        public void onADClicked() {
            // Marking the click first lets next(), onResume and the delayed task all see it.
            VivoSplashLandActivity.this.clicked = true;
            // finish after 200 ms unless the activity has been paused by the ad
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A pause within 200 ms means the ad opened something on top; onResume then
                    // finishes the activity instead.
                    if (!VivoSplashLandActivity.this.paused) {
                        toNextActivity();
                    }
                }
            }, 200);

            Analytics.addAdEvent(YAdAction.Clicked, YAdType.Splash, sceneName);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The scene name is copied once per creation and used in all events.
        sceneName = VivoAdHelper.splashShowSceneName;
        fetchSplashAd();
        loadAd(this, mSplashAdListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected void fetchSplashAd() {
        String posId = VivoAdHelper.adData.SPLASH;
        builder = new SplashAdParams.Builder(posId);
        final int TIMEOUT_MILLS = 5000;
        // The fetch is given 5000 ms; a failure is expected to reach onNoAD, which finishes the
        // activity.
        builder.setFetchTimeout(TIMEOUT_MILLS);
        // 2 = landscape
        builder.setSplashOrientation(2);
    }

    protected void loadAd(Activity activity, SplashAdListener listener) {
        // builder must already have been set by fetchSplashAd, or this line throws.
        vivoSplashAd = new VivoSplashAd(activity, listener, builder.build());
        vivoSplashAd.loadAd();

        Analytics.addAdEvent(YAdAction.Load, YAdType.Splash, sceneName);
    }

    private void next() {
        // After a click, dismissal alone does not finish the activity.
        if (!clicked) {
            toNextActivity();
        }
    }

    private void toNextActivity() {
        this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by the delayed click task.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Returning after a click ends the splash.
        if (clicked) {
            toNextActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are swallowed while the splash is up; other keys go to the default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
