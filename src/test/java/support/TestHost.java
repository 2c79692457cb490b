package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import wendu.dsbridge.DWebView;

/** What the tests share: a local server the app's HTTP calls are pointed at, the main looper, the page's bridge. */
public final class TestHost {
    private TestHost() {
    }

    /**
     * A MockWebServer on loopback that answers {"code":0}; OkHttpUtils' client sends every request to it,
     * whatever host the code names.
     */
    public static MockWebServer server() throws Exception {
        MockWebServer server = new MockWebServer();
        // A dispatcher answers every request, on any path, with the same body, and unlike queued
        // responses it never runs out.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":0}");
            }
        });
        // Port 0 takes any free port.
        server.start(InetAddress.getLoopbackAddress(), 0);
        // This replaces the global client, so the last server made is the one that receives
        // requests.
        pointAt(server.url("/"));
        return server;
    }

    public static void pointAt(final HttpUrl base) {
        // Only requests sent through OkHttpUtils are redirected.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            // Path and query stay as the app built them, so tests can assert the path.
            HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }).build());
    }

    /** The JSON bodies the server has received, once no more arrive for half a second. */
    public static List<JSONObject> posted(MockWebServer server) throws Exception {
        List<JSONObject> bodies = new ArrayList<>();
        RecordedRequest request;
        // Each wait is up to 500 ms, and the first silent wait ends the list, so later posts are
        // missed. Every body must be JSON, or JSONObject throws.
        while ((request = server.takeRequest(500, TimeUnit.MILLISECONDS)) != null) {
            bodies.add(new JSONObject(request.getBody().readUtf8()));
        }
        return bodies;
    }

    /**
     * Runs the main looper, its clock keeping pace with real time (the app's Timers run in real time), until done
     * holds, for at most twenty seconds.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        idleUntil(done, 20);
    }

    /** As idleUntil(done), for at most the given seconds. */
    public static void idleUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        // The 1000L keeps the product a long, e.g. 20 seconds gives 20000 ms.
        long end = System.currentTimeMillis() + seconds * 1000L;
        // Idle once first so work already due runs even when done already holds.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Sleeping 10 ms and advancing the looper clock by 10 ms keeps real Timers and the
            // looper roughly in step. A timeout returns without failing, so callers assert
            // afterwards.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** What the page's JavaScript does: _dsbridge.call(method, args). */
    public static String callFromPage(DWebView web, String method, String args) throws Exception {
        // "_dsbridge" is the interface the page's JavaScript calls. Reflection reaches its call
        // method without naming its class.
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        return (String) call.invoke(bridge, method, args);
    }
}
