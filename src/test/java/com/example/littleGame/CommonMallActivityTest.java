/*
 * Launches CommonMallActivity through the package's launcher intent, first checking that the
 * manifest names it, and inspects the DWebView it sets up. One test checks the loaded asset page,
 * the three bridge objects by namespace, that pause reaches the web view and that the webClose
 * button finishes the activity. The other calls the "ls" namespace through TestHost.callFromPage
 * as page JavaScript would, and checks that items persist where a new JsLocalStorageApi on the
 * same activity can read them.
 */
package com.example.littleGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.calsanex.dxsqdm.R;
import com.example.littleGame.utils.AdApi;
import com.example.littleGame.utils.JsApi;
import com.example.littleGame.utils.JsLocalStorageApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import support.TestHost;
import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class CommonMallActivityTest {

    private ActivityController<CommonMallActivity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher activity is not CommonMallActivity.
        assertEquals(CommonMallActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CommonMallActivity.class, intent).setup();
    }

    @Test
    public void launcherOpensMallPageWithBridgeObjects() {
        ActivityController<CommonMallActivity> controller = launch();
        CommonMallActivity activity = controller.get();
        DWebView web = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);

        assertEquals("file:///android_asset/mall/index.html", shadow.getLastLoadedUrl());
        // The empty namespace holds the default bridge object.
        assertTrue(web.getJavascriptObjects().get("") instanceof JsApi);
        assertTrue(web.getJavascriptObjects().get("ls") instanceof JsLocalStorageApi);
        assertTrue(web.getJavascriptObjects().get("ad") instanceof AdApi);
        assertTrue(shadow.wasOnResumeCalled());

        controller.pause();
        assertTrue(shadow.wasOnPauseCalled());

        activity.findViewById(R.id.webClose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void localStorageKeepsItemsAcrossBridgeObjects() throws Exception {
        CommonMallActivity activity = launch().get();
        DWebView web = activity.findViewById(R.id.webview);

        // Arguments are wrapped in a data field as the bridge passes them; setItem answers with
        // code 0.
        JSONObject set = new JSONObject(TestHost.callFromPage(web, "ls.setItem", "{\"data\":{\"key\":\"coins\",\"value\":\"12\"}}"));
        assertEquals(0, set.getInt("code"));
        // A fresh JsLocalStorageApi reads the value, so the stored item outlives the bridge object
        // that wrote it.
        assertEquals("12", new JsLocalStorageApi(activity).getItem("coins"));
        assertEquals("12", new JSONObject(TestHost.callFromPage(web, "ls.getItem", "{\"data\":\"coins\"}")).getString("data"));

        TestHost.callFromPage(web, "ls.removeItem", "{\"data\":\"coins\"}");
        assertNull(new JsLocalStorageApi(activity).getItem("coins"));
        // A key that was never set answers with data as JSON null.
        assertTrue(new JSONObject(TestHost.callFromPage(web, "ls.getItem", "{\"data\":\"never\"}")).isNull("data"));
    }
}
