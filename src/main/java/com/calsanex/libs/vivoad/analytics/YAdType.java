/*
 * Lists the kinds of ads, each pairing the string sent as ad_type with a numeric id.
 */
package com.calsanex.libs.vivoad.analytics;

public enum YAdType {
    Undefined("undefined",0),
    Banner("banner",1),
    RewardVideo("video",2),
    Interstitial("interstitial",3),
    Native("native",4),
    Splash("splash",5),
    Notification("notification",6),
    NativeBanner("nativebanner",7),
    NativeSplash("native_splash",8),
    ;

    private String value;
    private int id;

    YAdType(String description, int id) {
        value = description;
        this.id = id;
    }

    /**
     * Looks up by id with a linear scan; an id outside 0 to 8 returns Undefined.
     */
    public static YAdType valueOf(int id){
        for (YAdType k : YAdType.values()){
            if(k.id == id) {
                    return k;
            }
        }
        return YAdType.Undefined;
    }

    @Override
    public String toString(){
        return value;
    }
}
