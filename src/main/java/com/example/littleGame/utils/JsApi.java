/*
 * Keeps the activity passed to its constructor; declares no other members.
 */
package com.example.littleGame.utils;

import android.app.Activity;

/**
 * 网页默认命名空间的桥接对象
 */
public class JsApi {
    private Activity activity;

    public JsApi(Activity activity) {
        this.activity = activity;
    }
}
