/*
 * Stand-in for the vivo ad SDK (an ad service, not rebuilt here): only what com.calsanex.libs.vivoad calls.
 * Result of the SDK init.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VInitCallback {
    void suceess();

    void failed(VivoAdError vivoAdError);
}
