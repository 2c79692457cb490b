/*
 * Stand-in for the vivo ad SDK (an ad service, not rebuilt here): only what com.calsanex.libs.vivoad calls.
 * Native ad: an empty position id answers onNoAD, any other loads one NativeResponse; on the main looper.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.Collections;

public class VivoNativeAd {
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(params.getPositionId())) {
                    listener.onNoAD(new AdError("empty position id: no native ad"));
                } else {
                    listener.onADLoaded(Collections.singletonList(new NativeResponse(params.getPositionId(), listener)));
                }
            }
        });
    }
}
