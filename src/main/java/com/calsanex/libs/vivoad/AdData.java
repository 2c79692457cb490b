/*
 * Holds nine public, mutable ad-unit identifier strings, one for each ad format and orientation,
 * and each field starts with a preset default string. The no-argument constructor keeps those
 * defaults. The nine-argument constructor overwrites every field.
 */
package com.calsanex.libs.vivoad;

class AdData {
    public String VIDEO = "YOUR_VIDEO_AD_ID";
    public String INTERSTITIAL = "YOUR_INTERSTITIAL_AD_ID";
    public String BANNER = "YOUR_BANNER_AD_ID";
    public String SPLASH = "YOUR_SPLASH_AD_ID";
    public String NATIVE = "YOUR_NATIVE_AD_ID";
    public String NATIVE_BANNER = "YOUR_NATIVE_BANNER_AD_ID";

    public String INTERSTITIAL_LAND = "YOUR_INTERSTITIAL_LAND_AD_ID";
    public String VIDEO_LAND = "YOUR_VIDEO_LAND_AD_ID";
    public String SPLASH_LAND = "YOUR_SPLASH_LAND_AD_ID";// 横版开屏

    public AdData() {
    }

    /**
     * Arguments map to fields by position. No check is made, so a null argument leaves that field
     * null instead of falling back to its default.
     */
    public AdData(String VIDEO, String INTERSTITIAL, String BANNER, String SPLASH, String NATIVE, String NATIVE_BANNER, String INTERSTITIAL_LAND, String VIDEO_LAND, String SPLASH_LAND) {
        this.VIDEO = VIDEO;
        this.INTERSTITIAL = INTERSTITIAL;
        this.BANNER = BANNER;
        this.SPLASH = SPLASH;
        this.NATIVE = NATIVE;
        this.NATIVE_BANNER = NATIVE_BANNER;
        this.INTERSTITIAL_LAND = INTERSTITIAL_LAND;
        this.VIDEO_LAND = VIDEO_LAND;
        this.SPLASH_LAND = SPLASH_LAND;
    }
}
