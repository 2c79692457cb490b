package com.example.littleGame.utils;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * 网页广告接口，命名空间 "ad"，转交给vivo广告模块 VivoAdHelper
 */
public class AdApi {
    private Activity activity;
    // banner广告容器，商城页面没有
    private LinearLayout bannerContainer;

    public AdApi(Activity activity, LinearLayout bannerContainer) {
        this.activity = activity;
        this.bannerContainer = bannerContainer;
    }
}
