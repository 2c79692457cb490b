/*
 * Runs HttpUtils.post against a local MockWebServer that TestHost points the HTTP client at, and
 * keeps whatever reaches the callback in answer. The first test checks the request path, the body
 * and the server's reply. The second shuts the server down before posting, so the call ends in
 * onError with an IOException.
 */
package com.calsanex.libs.ads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    /**
     * One-slot holder the callback fills, so the waiting loop can see when either outcome has
     * arrived.
     */
    private final Object[] answer = new Object[1];
    private final HttpUtils.HttpResponseCall callback = new HttpUtils.HttpResponseCall() {
        @Override
        public void onError(Exception e) {
            answer[0] = e;
        }

        @Override
        public void onResponse(Object response) {
            answer[0] = response;
        }
    };

    @Test
    public void postSendsJsonAndHandsBackTheAnswer() throws Exception {
        MockWebServer server = TestHost.server();

        HttpUtils.post("{\"ad_event\":\"show\"}", callback);
        // The answer arrives through the callback, so the main looper runs until the slot is
        // filled.
        TestHost.idleUntil(() -> answer[0] != null);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/erge_api.php?act=add_userlog", request.getPath());
        assertEquals("{\"ad_event\":\"show\"}", request.getBody().readUtf8());
        // {"code":0} is what TestHost's dispatcher answers to every request.
        assertEquals("{\"code\":0}", answer[0]);
        server.shutdown();
    }

    @Test
    public void unreachableServerReachesOnError() throws Exception {
        MockWebServer server = TestHost.server();
        // Keeps the server's address, then stops the server, so requests rewritten to that address
        // find nothing listening.
        HttpUrl gone = server.url("/");
        server.shutdown();
        TestHost.pointAt(gone);

        HttpUtils.post("{}", callback);
        TestHost.idleUntil(() -> answer[0] != null);

        assertTrue(answer[0] instanceof IOException);
    }
}
