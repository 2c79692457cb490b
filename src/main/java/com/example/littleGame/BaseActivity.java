/*
 * Base activity that shares an app id and a GameUtil built from it for a web view.
 */
package com.example.littleGame;

import android.app.Activity;

import com.example.littleGame.game.GameUtil;

import wendu.dsbridge.DWebView;

public class BaseActivity extends Activity {
    // 当前页面的应用id，由子类设置
    protected String appId;
    protected GameUtil gameUtil;

    // 用当前应用id和网页创建GameUtil
    protected void initGameUtil(DWebView dWebView) {
        // Set appId first, because its current value is read here when the GameUtil is made.
        gameUtil = new GameUtil(appId, dWebView);
    }
}
