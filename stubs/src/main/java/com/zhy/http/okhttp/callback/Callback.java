/*
 * Stand-in for okhttputils' Callback (com.zhy.http.okhttp), which no registry here serves.
 * Written from this app's callers: the response is parsed on OkHttp's thread, the result or the
 * error is delivered on the main looper.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
