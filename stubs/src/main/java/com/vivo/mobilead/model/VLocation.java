/*
 * Stand-in for the vivo ad SDK (an ad service, not rebuilt here): only what com.calsanex.libs.vivoad calls.
 * A location the app may hand to the SDK.
 */
package com.vivo.mobilead.model;

public class VLocation {
}
