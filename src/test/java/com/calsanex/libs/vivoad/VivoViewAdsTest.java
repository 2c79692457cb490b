/*
 * Tests the view-based ads under Robolectric: banners, small native ads the page creates by id,
 * and the notification ad. setUp serves a 4x3 PNG from a second MockWebServer whose address goes
 * into the system property NativeResponse.MATERIAL_HOST, so native ads fetch their images locally,
 * while the other server takes the analytics posts. Refreshes and removals run on java.util.Timer
 * threads in real time, so tests wait with TestHost.idleUntil, which sleeps and advances the main
 * looper together. tearDown finishes the activity so that a refresh firing later skips it.
 */
package com.calsanex.libs.vivoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsanex.dxsqdm.R;
import com.example.littleGame.CommonMallActivity;
import com.example.littleGame.utils.AdApi;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import support.TestHost;
import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class VivoViewAdsTest {
    private MockWebServer server;
    private MockWebServer images;
    private CommonMallActivity mall;
    private AdApi ad;
    /**
     * Callback names in call order; a recorder handler adds its name, plus ":" and the value when
     * it receives one.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
        images = new MockWebServer();
        // 4 by 3 pixels; the native test reads the width 4 back from the decoded bitmap.
        final byte[] png = png(4, 3);
        images.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png));
            }
        });
        // Port 0 picks a free port, which is read back for the property below.
        images.start(java.net.InetAddress.getLoopbackAddress(), 0);
        // Native responses build their image URLs from this host; it is cleared in tearDown so it
        // does not reach other test classes.
        System.setProperty(NativeResponse.MATERIAL_HOST, "http://" + images.getHostName() + ":" + images.getPort());
        VivoAdHelper.initArgs("splash", "interstitial_land", "interstitial", "video_land", "video", "native_banner", "native", "banner", "floaticon");
        mall = Robolectric.buildActivity(CommonMallActivity.class).setup().get();
        ad = (AdApi) ((DWebView) mall.findViewById(R.id.webview)).getJavascriptObjects().get("ad");
    }

    @After
    public void tearDown() throws Exception {
        // the native ad's 30 s refresh Timer skips a finishing activity
        mall.finish();
        System.clearProperty(NativeResponse.MATERIAL_HOST);
        images.shutdown();
        server.shutdown();
    }

    /**
     * Encodes a blank RGB image of the given size as PNG bytes with ImageIO.
     */
    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private CompletionHandler<String> recorder(final String name) {
        return new CompletionHandler<String>() {
            @Override
            public void complete(String retValue) {
                calls.add(name + ":" + retValue);
            }

            @Override
            public void complete() {
                calls.add(name);
            }
        };
    }

    /** The ad layer the vivo module put over the screen last. */
    private ViewGroup adLayer() {
        // Relies on the layer being the content view's last child, so call this right after the ad
        // adds it and before anything else is added.
        ViewGroup content = mall.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * Mirrors a page layout: a full-width, wrap-height LinearLayout inside a RelativeLayout added
     * over the content, for showBannerAds to fill.
     */
    private LinearLayout bannerContainer() {
        RelativeLayout root = new RelativeLayout(mall);
        LinearLayout container = new LinearLayout(mall);
        root.addView(container, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mall.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    @Test
    @Config(qualifiers = "land")
    public void bannersFillTheContainerAndTheCloseButtonHidesIt() throws Exception {
        final LinearLayout container = bannerContainer();
        VivoAdHelper.showBannerAds(mall, container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calls.add("closed");
            }
        }, 1, "home");
        // The loaded banner gives the container three children, the third being the close
        // ImageView.
        TestHost.idleUntil(() -> container.getChildCount() == 3);

        assertEquals(3, container.getChildCount());
        assertEquals(View.VISIBLE, container.getVisibility());
        int width = mall.getResources().getDisplayMetrics().widthPixels;
        // In landscape the container gets 60% of the screen width, rounded down: a 1000 px screen
        // gives 1000 * 6 / 10 = 600.
        assertEquals(width * 6 / 10, container.getLayoutParams().width);
        ImageView close = (ImageView) container.getChildAt(2);
        // Close hides with INVISIBLE, keeping the layout space, and runs the caller's listener
        // once.
        close.performClick();
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertEquals(List.of("closed"), calls);
        // Destroys the builder's ads so they do not reach the next test.
        BannerAdBuilder.destoryAds();
    }

    @Test
    public void bannerLoadsStopAfterTheRetryLimitAndEmptyTheContainer() throws Exception {
        // The banner id is empty, so every load fails and logs onAdFailed under VIVOAD.
        VivoAdHelper.initArgs("splash", "interstitial_land", "interstitial", "video_land", "video", "native_banner", "native", "", "floaticon");
        LinearLayout container = bannerContainer();
        VivoAdHelper.showBannerAds(mall, container, null, 1, "home");
        TestHost.idleUntil(() -> failedBannerLoads() == 1);
        // A child added after the first failure must be gone at the end, showing that giving up
        // empties the container.
        container.addView(new View(mall));
        TestHost.idleUntil(() -> failedBannerLoads() == 6);
        // Three seconds of real time after the sixth failure show that no seventh retry follows.
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(6, failedBannerLoads());
        assertEquals(0, container.getChildCount());
    }

    /**
     * Counts the onAdFailed lines that ShadowLog has kept under VIVOAD.
     */
    private static int failedBannerLoads() {
        int failed = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VIVOAD")) {
            if (item.msg.startsWith("onAdFailed: ")) {
                failed++;
            }
        }
        return failed;
    }

    /** What the page does: create a small native ad by id, set its load and destroy callbacks, load it. */
    private ViewGroup loadedNativeAd(String id) throws Exception {
        // createNaviteAd adds the layer, so adLayer is read right after it, before anything else
        // goes on top.
        ad.createNaviteAd(new JSONObject("{\"id\":\"" + id + "\",\"top\":100,\"left\":50,\"scene\":\"home\"}"));
        ViewGroup layer = adLayer();
        ad.setNaviteAdOnLoad(id, recorder("load"));
        ad.setNaviteAdOnDestory(id, recorder("destroy"));
        ad.loadNaviteAd(id);
        shadowOf(Looper.getMainLooper()).idle();
        return layer;
    }

    @Test
    public void smallNativeAdLivesFromCreateToDestroy() throws Exception {
        ViewGroup layer = loadedNativeAd("n1");
        // The container's first child is the image and its second the close view.
        VivoNativeAdContainer box = (VivoNativeAdContainer) layer.getChildAt(0);
        final ImageView image = (ImageView) box.getChildAt(0);
        // The image is downloaded from the local server, so this waits until its drawable is set.
        TestHost.idleUntil(() -> image.getDrawable() != null);

        assertEquals(List.of("load"), calls);
        // The image path is the native_banner placement id plus ".png".
        assertEquals("/native_banner.png", images.takeRequest(1, TimeUnit.SECONDS).getPath());
        assertEquals(4, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, layer.getVisibility());
        // Hide and show switch the layer between INVISIBLE and VISIBLE.
        ad.nativeAdHide("n1");
        assertEquals(View.INVISIBLE, layer.getVisibility());
        ad.nativeAdShow("n1");
        assertEquals(View.VISIBLE, layer.getVisibility());

        // The update moves the container through its FrameLayout margins: top becomes topMargin
        // and left becomes leftMargin.
        ad.updateNaviteAd(new JSONObject("{\"id\":\"n1\",\"top\":200,\"left\":80}"));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) box.getLayoutParams();
        assertEquals(200, params.topMargin);
        assertEquals(80, params.leftMargin);

        // Destroy runs the page's destroy handler and detaches the layer.
        ad.destoryNativeAd("n1");
        assertEquals(List.of("load", "destroy"), calls);
        assertNull(layer.getParent());
    }

    @Test
    public void smallNativeAdErrorReachesThePageAndItsCloseViewDestroysIt() throws Exception {
        ViewGroup layer = loadedNativeAd("n2");
        ((VivoNativeAdContainer) layer.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(List.of("load", "destroy"), calls);
        assertNull(layer.getParent());

        // With the native_banner id empty, loading fails and the page's error handler gets the
        // message text.
        VivoAdHelper.initArgs("splash", "interstitial_land", "interstitial", "video_land", "video", "", "native", "banner", "floaticon");
        ad.createNaviteAd(new JSONObject("{\"id\":\"n3\",\"top\":0,\"left\":0,\"scene\":\"home\"}"));
        ad.setNaviteAdOnError("n3", recorder("error"));
        ad.loadNaviteAd("n3");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("load", "destroy", "error:原生广告数据为空"), calls);
        // Destroys n3 so its layer is not left on screen.
        ad.destoryNativeAd("n3");
    }

    @Test
    public void smallNativeAdStaysOnScreenThroughItsThirtySecondRefreshAndADestroyedOneStopsRefreshing() throws Exception {
        ad.createNaviteAd(new JSONObject("{\"id\":\"n5\",\"top\":0,\"left\":0,\"scene\":\"home\"}"));
        ad.setNaviteAdOnLoad("n5", recorder("load n5"));
        ad.loadNaviteAd("n5");
        shadowOf(Looper.getMainLooper()).idle();
        // n5 is destroyed before n4 loads; if its refresh still ran, a fourth call would appear.
        ad.destoryNativeAd("n5");
        ViewGroup layer = loadedNativeAd("n4");
        View box = layer.getChildAt(0);
        // the refresh is a java.util.Timer: wait it out in real time; a throw on the main looper fails the test here
        TestHost.idleUntil(() -> calls.size() == 3, 40);

        // n5's single load, n4's first load and n4's refresh; no second load for n5.
        assertEquals(List.of("load n5", "load", "load"), calls);
        // The refresh keeps the same box in the same layer.
        assertSame(layer, box.getParent());
        assertEquals(View.VISIBLE, layer.getVisibility());
        // Destroying n4 stops its timer from firing during later tests.
        ad.destoryNativeAd("n4");
    }

    @Test
    public void notificationAdSlidesInWithTitleAndMarkThenLeaves() throws Exception {
        ad.showNativeNotificationAd("home");
        ViewGroup layer = adLayer();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, layer.getVisibility());
        // The title text carries the native_banner placement id.
        assertEquals("vivo ad native_banner", ((TextView) layer.findViewById(R.id.tv_title)).getText().toString());
        TextView mark = layer.findViewById(R.id.tv_ad_mark_text);
        assertEquals("广告", mark.getText().toString());
        assertEquals(View.VISIBLE, mark.getVisibility());
        // The text mark is shown and the logo mark is GONE.
        assertEquals(View.GONE, layer.findViewById(R.id.iv_ad_mark_logo).getVisibility());
        assertSame(mall.findViewById(android.R.id.content), layer.getParent());

        // The notification removes itself after a time, so this waits until it has left the
        // content view.
        TestHost.idleUntil(() -> layer.getParent() == null);
        assertNull(layer.getParent());
    }
}
