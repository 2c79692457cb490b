/*
 * Drives VivoAdHelper through the page's "ad" bridge object of a CommonMallActivity under
 * Robolectric, with the analytics posts sent to a local MockWebServer. setUp sets the nine
 * placement ids and the extra JSON settings, clears the preload cache and builds the activity, so
 * each test starts from the same ids and an empty cache. The tests cover SDK init logging, splash
 * screens by orientation and the rules that finish them, interstitial and reward video with and
 * without preloads, and the JSON posted for each ad event.
 */
package com.calsanex.libs.vivoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.calsanex.dxsqdm.R;
import com.example.littleGame.CommonMallActivity;
import com.example.littleGame.utils.AdApi;
import com.vivo.mobilead.splash.VivoSplashAd;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import support.TestHost;
import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class VivoAdHelperTest {
    private MockWebServer server;
    private CommonMallActivity mall;
    private AdApi ad;
    /**
     * Each value the page's completion handler receives, in order; complete() with no value
     * records null.
     */
    private final List<String> rewards = new ArrayList<>();
    private final CompletionHandler<String> page = new CompletionHandler<String>() {
        @Override
        public void complete(String retValue) {
            rewards.add(retValue);
        }

        @Override
        public void complete() {
            rewards.add(null);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
        // The ninth argument ends up in SPLASH_LAND, as the init test checks.
        VivoAdHelper.initArgs("splash", "interstitial_land", "interstitial", "video_land", "video", "native_banner", "native", "banner", "floaticon");
        // app_id and version go into each posted event; enabledAnalytics decides whether events
        // are posted at all.
        VivoAdHelper.initExtraArgs("{\"app_id\":\"100000\",\"version\":\"1.0.0\",\"enabledAnalytics\":true}");
        // Drops the cached PreLoadAdHelper so that preloads left by an earlier test are not picked
        // up by this one.
        PreLoadAdHelper.instance = null;
        mall = Robolectric.buildActivity(CommonMallActivity.class).setup().get();
        // The bridge object registered under the "ad" namespace, called here as the page would
        // call it.
        ad = (AdApi) ((DWebView) mall.findViewById(R.id.webview)).getJavascriptObjects().get("ad");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Runs the main looper tasks that are already due, without moving its clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initSdkAnswersForMediaIdAndInitArgsPlacesEachId() {
        VivoAdHelper.initSdk(RuntimeEnvironment.getApplication(), "media", "user", true);
        // An empty media id takes the failure path; both outcomes are read back from the log under
        // VivoAdHelper.TAG.
        VivoAdHelper.initSdk(RuntimeEnvironment.getApplication(), "", "user", true);
        idle();
        List<String> said = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(VivoAdHelper.TAG)) {
            said.add(item.msg);
        }
        // Log messages are compared whole, so any change to their text breaks these checks.
        assertTrue(said.contains("sdk init suceess: "));
        assertTrue(said.contains("sdk init failed: VivoAdError{msg=empty media id}"));

        AdData ids = VivoAdHelper.adData;
        assertEquals("splash", ids.SPLASH);
        assertEquals("interstitial_land", ids.INTERSTITIAL_LAND);
        assertEquals("interstitial", ids.INTERSTITIAL);
        assertEquals("video_land", ids.VIDEO_LAND);
        assertEquals("video", ids.VIDEO);
        assertEquals("native_banner", ids.NATIVE_BANNER);
        assertEquals("native", ids.NATIVE);
        assertEquals("banner", ids.BANNER);
        assertEquals("floaticon", ids.SPLASH_LAND);
    }

    @Test
    public void splashOpensTheScreenOfTheDisplayOrientation() {
        ad.showSplashAd("start");
        assertEquals(VivoSplashActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());

        // With landscape qualifiers the same call starts the landscape splash activity instead.
        RuntimeEnvironment.setQualifiers("+land");
        ad.showSplashAd("start");
        assertEquals(VivoSplashLandActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashScreenFinishesWhenDismissedOrWithoutAdAndSwallowsBack() {
        Activity splash = Robolectric.buildActivity(VivoSplashActivity.class).setup().get();
        // Back returns true, so the key is consumed and the splash stays open.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        // Advancing the clock by the SDK's show time ends the ad, which finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VivoSplashAd.SHOW_MILLIS));
        assertTrue(splash.isFinishing());

        // With every id empty no splash ad can load, so both splash activities finish during
        // setup.
        VivoAdHelper.initArgs("", "", "", "", "", "", "", "", "");
        assertTrue(Robolectric.buildActivity(VivoSplashActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(VivoSplashLandActivity.class).setup().get().isFinishing());
    }

    @Test
    public void clickedSplashFinishesUnlessPaused() {
        ActivityController<VivoSplashLandActivity> clicked = Robolectric.buildActivity(VivoSplashLandActivity.class).setup();
        clickSplash(clicked.get());
        // A click ends the landscape splash within 200 ms of clock time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(clicked.get().isFinishing());

        ActivityController<VivoSplashActivity> paused = Robolectric.buildActivity(VivoSplashActivity.class).setup();
        clickSplash(paused.get());
        // A paused splash waits out the whole show time without finishing and finishes only once
        // it is resumed.
        paused.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VivoSplashAd.SHOW_MILLIS));
        assertFalse(paused.get().isFinishing());
        paused.resume();
        assertTrue(paused.get().isFinishing());
    }

    /**
     * Clicks the first view in the splash screen's content.
     */
    private static void clickSplash(Activity splash) {
        ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0).performClick();
    }

    @Test
    public void interstitialLoadsItsOwnWhenNoPreloadOfThisOrientationIsReady() throws Exception {
        // This preload does not match the activity's orientation, so the show below loads its own
        // ad and this one stays unshown, as complate() being false confirms.
        PreLoadAdHelper.getInstance().loadInterstitialAdAdsWithDir(mall, true);
        idle();
        ad.showInterstitialAd("level");
        idle();

        assertFalse(PreLoadAdHelper.getInstance().inAds.get(0).complate());
        List<String> events = new ArrayList<>();
        // Each posted event is reduced to ad_event and scene: the preload's load, then load, show
        // and close for the level scene.
        for (JSONObject event : TestHost.posted(server)) {
            events.add(event.getString("ad_event") + " " + event.getString("scene"));
        }
        assertTrue(events.containsAll(List.of("load preload", "load level", "show level", "close level")));
    }

    @Test
    public void rewardVideoHandsThePageOneRewardOnceAndMinusOneWhenNoneLoads() {
        // With the video ids set, the page gets "1" once.
        ad.showRewardVideoAd("revive", page);
        idle();
        assertEquals(List.of("1"), rewards);

        // Both video ids blank, so no video loads and the page gets "-1".
        VivoAdHelper.initArgs("splash", "interstitial_land", "interstitial", "", "", "native_banner", "native", "banner", "floaticon");
        ad.showRewardVideoAd("revive", page);
        idle();
        assertEquals(List.of("1", "-1"), rewards);
    }

    @Test
    public void preLoadAdsFillsBothCachesAndTheNextShowsUseThem() {
        // Preloads a landscape and a portrait ad each of video and interstitial; index 0 holds the
        // landscape one in both lists.
        VivoAdHelper.preLoadAds(mall);
        idle();
        PreLoadAdHelper cache = PreLoadAdHelper.getInstance();
        assertEquals(2, cache.videoAds.size());
        assertEquals(2, cache.inAds.size());
        VivoRewardVideoAd videoLand = cache.videoAds.get(0);
        VivoRewardVideoAd video = cache.videoAds.get(1);
        VivoMInterstitialAd interstitialLand = cache.inAds.get(0);
        VivoMInterstitialAd interstitial = cache.inAds.get(1);
        assertTrue(videoLand.isAdReady() && video.isAdReady() && interstitialLand.isAdReady() && interstitial.isAdReady());
        // isSameOrientation tells apart the preload that the portrait activity can use.
        assertTrue(video.isSameOrientation(mall) && !videoLand.isSameOrientation(mall));
        assertTrue(interstitial.isSameOrientation(mall) && !interstitialLand.isSameOrientation(mall));

        ad.showInterstitialAd("menu");
        ad.showRewardVideoAd("revive", page);
        idle();
        // Only the preloads matching the activity's orientation were used; the landscape ones stay
        // untouched.
        assertTrue(interstitial.complate() && !interstitialLand.complate());
        assertTrue(video.complate() && !videoLand.complate());
        // The reward still reaches the page exactly once when the video comes from the cache.
        assertEquals(List.of("1"), rewards);
    }

    @Test
    public void adEventsPostTheirJsonUnlessAnalyticsIsDisabled() throws Exception {
        // Sets the user id that the posted event carries as userid.
        VivoAdHelper.initSdk(RuntimeEnvironment.getApplication(), "media", "user42", true);
        // The portrait interstitial id is empty, so the show fails and the posted event is an
        // error.
        VivoAdHelper.initArgs("splash", "interstitial_land", "", "video_land", "video", "native_banner", "native", "banner", "floaticon");
        ad.showInterstitialAd("shop");
        idle();

        // app_id and version come from initExtraArgs, the message from the SDK's error.
        JSONObject event = TestHost.posted(server).get(0);
        assertEquals("100000", event.getString("app_id"));
        assertEquals("1.0.0", event.getString("version"));
        assertEquals("user42", event.getString("userid"));
        assertEquals("shop", event.getString("scene"));
        assertEquals("interstitial", event.getString("ad_type"));
        assertEquals("error", event.getString("ad_event"));
        assertEquals("VivoAdError{msg=empty position id: no interstitial ad}", event.getString("ad_err_msg"));

        // With enabledAnalytics false the same failing show posts nothing within half a second.
        VivoAdHelper.initExtraArgs("{\"app_id\":\"100000\",\"version\":\"1.0.0\",\"enabledAnalytics\":false}");
        ad.showInterstitialAd("shop");
        idle();
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
    }
}
