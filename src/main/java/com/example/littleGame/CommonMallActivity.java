/*
 * Hosts a DSBridge DWebView that shows a mall page bundled in the app's assets. It exposes three
 * native objects to the page's JavaScript: a general API under the default namespace, local
 * storage under "ls" and ads under "ad". The web view's pause, resume and destroy follow the
 * activity lifecycle, and the close view finishes the activity.
 */
package com.example.littleGame;

import android.os.Bundle;
import android.view.View;

import com.example.littleGame.utils.AdApi;
import com.example.littleGame.utils.JsApi;
import com.example.littleGame.utils.JsLocalStorageApi;
import com.calsanex.dxsqdm.R;

import wendu.dsbridge.DWebView;

public class CommonMallActivity extends BaseActivity {
    DWebView dwebView;

    @Override
    protected void onPause() {
        super.onPause();
        dwebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dwebView.onResume();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after the superclass teardown and is not used again.
        dwebView.destroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        appId="100000";
        dwebView=findViewById(R.id.webview);
        initGameUtil(dwebView);
        // Registering the bridge objects before loadUrl makes them available as soon as the page's
        // scripts run.
        dwebView.addJavascriptObject(new JsApi(CommonMallActivity.this), null);
        dwebView.addJavascriptObject(new JsLocalStorageApi(CommonMallActivity.this), "ls");
        dwebView.addJavascriptObject(new AdApi(CommonMallActivity.this,null), "ad");
        dwebView.loadUrl("file:///android_asset/mall/index.html");
        findViewById(R.id.webClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
