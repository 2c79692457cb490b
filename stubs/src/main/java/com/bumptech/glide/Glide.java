/*
 * Stand-in for Glide (com.bumptech.glide), whose Android dependencies no registry here serves. Only the call this
 * app makes: Glide.with(context).load(url).into(imageView) fetches the URL with OkHttp, decodes it with
 * BitmapFactory and sets it on the view on the main looper.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Glide {
    private static final String TAG = "Glide";
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * The context is ignored here, unlike Glide, which ties the request to that context's
     * lifecycle.
     */
    public static Glide with(Context context) {
        return new Glide();
    }

    public Request load(String url) {
        return new Request(url);
    }

    public static class Request {
        private final String url;

        Request(String url) {
            this.url = url;
        }

        /**
         * Each call fetches the URL anew with no cache, unlike Glide, which caches images in
         * memory and on disk.
         */
        public void into(final ImageView view) {
            final Handler main = new Handler(Looper.getMainLooper());
            client.newCall(new okhttp3.Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.w(TAG, "load failed: " + url, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        final Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                        if (bitmap == null) {
                            Log.w(TAG, "no image at " + url + " (" + response.code() + ")");
                            return;
                        }
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
