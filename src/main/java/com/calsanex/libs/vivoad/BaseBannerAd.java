/*
 * Base banner type with a no-op destroy and a dp-to-pixel conversion that rounds to the nearest
 * pixel.
 */
package com.calsanex.libs.vivoad;

import android.app.Activity;

public class BaseBannerAd {
    public void destroy() {
    }

    public int dip2px(float f, Activity act) {
        return (int) (f * act.getResources().getDisplayMetrics().density + 0.5f);
    }
}
