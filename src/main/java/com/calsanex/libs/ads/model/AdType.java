package com.calsanex.libs.ads.model;

/**
 * Has no wire names or ids, so only name() and ordinal() identify a value. Reordering the values
 * changes their ordinals.
 */
public enum AdType {
    /**
     * 未定义
     */
    Undefined,
    /**
     * 横幅
     */
    Banner,
    /**
     * 插屏
     */
    Interstitial,
    /**
     * 原生
     */
    Native,
    /**
     * 激励视频
     */
    RewardedVideo,
    /**
     * 开屏广告
     */
    Splash,
}
