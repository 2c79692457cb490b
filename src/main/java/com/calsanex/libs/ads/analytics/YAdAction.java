/*
 * Ad event kinds that Analytics sends as ad_event, each pairing a lowercase wire string, returned
 * by toString, with a numeric id.
 */
package com.calsanex.libs.ads.analytics;

public enum YAdAction {
    /** 未赋值 */
    Undefined("undefined", 0),
    /** 加载成功 */
    Load("load", 1),
    /** 展示广告 */
    Show("show", 2),
    /** 播放/展示出错*/
    Error("error",3),
    /** 广告点击 */
    Clicked("click", 4),
    /** 关闭广告 */
    Close("close", 5),
    /** 获取奖励 */
    Reward("reward", 6),
    /**
     * 开始播放广告
     */
    PlayStart("play",7),
    /** 播放（视频被关闭）出错 */
    PlayErr("playerr",8),
    ;

    private int id;
    private String value;
    private YAdAction(String name, int id) { this.value = name; this.id = id; }
    /**
     * Scans by id: valueOf(4) gives Clicked and an unknown id such as 42 gives Undefined; the
     * name-based valueOf(String) still matches constant names.
     */
    public static YAdAction valueOf( int id) {
        for (YAdAction ad : values())
            if (ad.id == id) return ad;
        return Undefined;
    }
    @Override
    public String toString(){
        return value;
    }
}
