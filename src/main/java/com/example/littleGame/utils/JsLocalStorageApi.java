/*
 * Gives the page a key-value store kept in the private SharedPreferences file "localStorage", so
 * values outlive the page. Every key and value is stored as a string.
 */
package com.example.littleGame.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页本地存储，命名空间 "ls"，数据保存在SharedPreferences
 */
public class JsLocalStorageApi {
    private SharedPreferences sp;

    public JsLocalStorageApi(Activity activity) {
        sp = activity.getSharedPreferences("localStorage", Context.MODE_PRIVATE);
    }

    @JavascriptInterface
    public Object getItem(Object key) {
        // A key that was never set, or was removed, gives null.
        return sp.getString(String.valueOf(key), null);
    }

    // 参数：{key:"...", value:"..."}
    @JavascriptInterface
    public void setItem(Object msg) throws JSONException {
        JSONObject item = (JSONObject) msg;
        // apply writes in the background, and getString throws JSONException if key or value is
        // absent.
        sp.edit().putString(item.getString("key"), item.getString("value")).apply();
    }

    @JavascriptInterface
    public void removeItem(Object key) {
        sp.edit().remove(String.valueOf(key)).apply();
    }
}
