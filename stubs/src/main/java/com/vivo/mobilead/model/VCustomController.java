/*
 * Stand-in for the vivo ad SDK (an ad service, not rebuilt here): only what com.calsanex.libs.vivoad calls.
 * What the app lets the SDK use (the stand-in reads none of it).
 */
package com.vivo.mobilead.model;

public interface VCustomController {
    boolean isCanUsePhoneState();

    String getImei();

    boolean isCanUseLocation();

    VLocation getLocation();

    boolean isCanUseWifiState();

    boolean isCanUseWriteExternal();
}
