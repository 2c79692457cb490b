/*
 * Sends a string body by POST to one fixed analytics URL using the OkHttpUtils library, and passes
 * the outcome to an optional callback. The result arrives through the library's Callback: the
 * response body is read as a string and handed to onResponse, and failures go to onError. Every
 * outcome is logged whether or not a callback is given.
 */
package com.calsanex.libs.vivoad.util;

import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class HttpUtils {
    private static final String TAG = "VIVOAD-HttpUtils";
    static final String URL = "https://analytics.example/erge_api.php?act=add_userlog";
    /**
     * callback may be null; each path checks it before calling.
     */
    public static void post(String dataString, final HttpResponseCall callback) {
        try {
            Log.d(TAG, "post : "+dataString);
            OkHttpUtils.postString().url(URL).content(dataString)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response) throws Exception {
                            // The body is read as a string, and that string becomes the result
                            // passed to onResponse.
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            Log.e(TAG, "onError: ", e);
                            if (callback != null) callback.onError(e);
                        }

                        @Override
                        public void onResponse(Object result) {
                            Log.d(TAG, "sendCollectInfo onResponse: " + result.toString());
                            if (callback != null) callback.onResponse(result);
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "post: api:" + URL, e);
        }
    }

    /**
     * Optional receiver for the result of a post; Analytics passes none.
     */
    public interface HttpResponseCall {
        void onError(Exception e);

        void onResponse(Object result);
    }
}
