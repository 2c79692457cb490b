/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), which no registry here serves. Only the calls this app
 * makes, OkHttpUtils.postString().url(..).content(..).build().execute(callback), handed on to the real OkHttp 3.
 * initClient(OkHttpClient) sets the client: the setting that points a run or a test at this machine.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds a plain-text POST to a URL and sends it on OkHttp's own threads through the shared
 * client, which initClient may replace. It then hands the parsed result, or any failure (including
 * a non-2xx status), to the callback on the main looper.
 */
public class OkHttpUtils {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    private static OkHttpClient mOkHttpClient = new OkHttpClient();

    public static void initClient(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static class PostStringBuilder {
        private String url;
        private String content;

        public PostStringBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostStringBuilder content(String content) {
            this.content = content;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(url).post(RequestBody.create(MEDIA_TYPE_PLAIN, content)).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        @SuppressWarnings("unchecked")
        public void execute(final Callback callback) {
            final Handler delivery = new Handler(Looper.getMainLooper());
            mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    sendFail(delivery, call, e, callback);
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            sendFail(delivery, call, new IOException("request failed, response's code is: " + response.code()), callback);
                            return;
                        }
                        final Object result = callback.parseNetworkResponse(response);
                        delivery.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result);
                            }
                        });
                    } catch (Exception e) {
                        sendFail(delivery, call, e, callback);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private static void sendFail(Handler delivery, final Call call, final Exception e, final Callback callback) {
            delivery.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, e);
                }
            });
        }
    }
}
