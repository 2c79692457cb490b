package com.example.littleGame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calsanex.dxsqdm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import wendu.dsbridge.DWebView;

/**
 * Starts the app under Robolectric (README): the launcher activity named in the manifest, then prints what the
 * screen holds. Not named *Test, so the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMall {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the manifest, so this follows a change there.
        // Class.forName throws if the class is absent.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // This relies on the launcher layout having R.id.webview, otherwise web is null.
        DWebView web = activity.findViewById(R.id.webview);

        System.out.println("started: " + launcher.getName());
        System.out.println("page: " + shadowOf(web).getLastLoadedUrl());
        for (Map.Entry<String, Object> entry : web.getJavascriptObjects().entrySet()) {
            // The empty key is the default namespace, printed as (default).
            String namespace = entry.getKey().isEmpty() ? "(default)" : "\"" + entry.getKey() + "\"";
            System.out.println("bridge object " + namespace + ": " + entry.getValue().getClass().getName());
        }
    }
}
