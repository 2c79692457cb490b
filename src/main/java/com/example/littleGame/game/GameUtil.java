/*
 * Holds an app id and a DWebView, each stored exactly as passed to the constructor.
 */
package com.example.littleGame.game;

import wendu.dsbridge.DWebView;

public class GameUtil {
    private String appId;
    private DWebView dWebView;

    public GameUtil(String appId, DWebView dWebView) {
        this.appId = appId;
        this.dWebView = dWebView;
    }
}
