/*
 * Ad format kinds that Analytics sends as ad_type, each carrying the wire string returned by
 * toString and a numeric id.
 */
package com.calsanex.libs.ads.analytics;

public enum YAdType {
    /**
     * 未赋值
     */
    Undefined("undefined", 0),
    /**
     * 横幅
     */
    Banner("banner", 1),
    /**
     * 激励视频
     */
    RewardVideo("video", 2),
    /**
     * 插屏
     */
    Interstitial("interstitial", 3),
    /**
     * 原生
     */
    Native("native", 4),
    /**
     * 开屏广告
     */
    Splash("splash", 5),
    /**
     * 通知
     */
    Notification("notification", 6),

    NativeBanner("nativebanner", 7),


    /**
     * 自渲染开屏广告
     */
    NativeSplash("native_splash", 8),
    ;

    private int id;
    private String value;

    private YAdType(String name, int id) {
        this.value = name;
        this.id = id;
    }

    /**
     * Scans all constants for the id: valueOf(2) gives RewardVideo, and any id outside 0 to 8
     * falls back to Undefined.
     */
    public static YAdType valueOf(int id) {
        for (YAdType ad : values())
            if (ad.id == id) return ad;
        return Undefined;
    }

    /**
     * The wire string can differ from the constant name; NativeSplash prints as native_splash.
     */
    @Override
    public String toString() {
        return value;
    }
}
