/*
 * Stand-in for the vivo ad SDK (an ad service, not rebuilt here): only what com.calsanex.libs.vivoad calls.
 * One loaded native ad: a small-image ad whose title and image URL come from its position id; the image is
 * served from the host that the system property "vivo.ad.material.host" names (default http://localhost).
 * A click on a view given to registerView calls onClick; registerView reports the ad shown.
 */
package com.vivo.ad.nativead;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.Collections;
import java.util.List;

public class NativeResponse {
    public static final String MATERIAL_HOST = "vivo.ad.material.host";
    private final String positionId;
    private final NativeAdListener listener;

    public NativeResponse(String positionId, NativeAdListener listener) {
        this.positionId = positionId;
        this.listener = listener;
    }

    // 1 = small image
    public int getMaterialMode() {
        return 1;
    }

    public String getTitle() {
        return "vivo ad " + positionId;
    }

    public List<String> getImgUrl() {
        return Collections.singletonList(System.getProperty(MATERIAL_HOST, "http://localhost") + "/" + positionId + ".png");
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public String getAdMarkUrl() {
        return null;
    }

    public String getAdMarkText() {
        return null;
    }

    public String getAdTag() {
        return null;
    }

    public void registerView(VivoNativeAdContainer container, FrameLayout.LayoutParams logoParams, View clickView) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(NativeResponse.this);
            }
        };
        container.setOnClickListener(click);
        if (clickView != null) {
            clickView.setOnClickListener(click);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(NativeResponse.this);
            }
        });
    }
}
