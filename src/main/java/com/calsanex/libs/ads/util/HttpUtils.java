/*
 * Posts a string body to the fixed URL through the OkHttpUtils postString builder. Each outcome is
 * logged, then relayed to an optional HttpResponseCall.
 */
package com.calsanex.libs.ads.util;

import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class HttpUtils {

    private final static String TAG = "HttpUtils";

    static final String URL = "https://analytics.example/erge_api.php?act=add_userlog";

    /**
     * callback may be null, as Analytics passes it; both handlers check before calling it. The
     * outer catch covers only failures while building or dispatching the request. Failures of the
     * request itself arrive in onError.
     */
    public static void post(String data,HttpResponseCall callback){
        try{
            OkHttpUtils
                .postString()
                .url(URL)
                .content(data)
                .build()
                .execute(new Callback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e(TAG, "onError: ", e);
                        if (null != callback) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        // response is the String returned by parseNetworkResponse, so toString
                        // yields the raw body.
                        Log.d(TAG, "sendCollectInfo onResponse: " + response.toString());
                        if (null != callback) {
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public Object parseNetworkResponse(Response response) throws Exception {
                        return response.body().string();
                    }
                });
        }catch(Exception e){
            Log.e(TAG, "post: api:"+URL,e);
        }
    }

    /**
     * Implementers receive the response body as a String in onResponse, or the request's exception
     * in onError.
     */
    public interface HttpResponseCall {
        void onError(Exception e);

        void onResponse(Object response);
    }
}
