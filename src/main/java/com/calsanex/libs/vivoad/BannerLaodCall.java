package com.calsanex.libs.vivoad;

/**
 * Receives a banner's load outcome; BannerAdBuilder keeps the banner on loadOk and destroys it on
 * loadErr before retrying.
 */
interface BannerLaodCall {
    public void loadOk(BaseBannerAd baseBanner);
    public void loadErr(BaseBannerAd baseBanner);
}
