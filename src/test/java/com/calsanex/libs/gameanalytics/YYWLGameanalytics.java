package com.calsanex.libs.gameanalytics;

/** Test module under the class name BehaviorAnalysis relays to: keeps the last call's arguments. */
public class YYWLGameanalytics {
    /**
     * Static, so the test can read it without holding the instance the relay called.
     */
    public static Object[] lastShow;

    public void onAdShow(int adType, String sdkName, String placementId) {
        lastShow = new Object[]{adType, sdkName, placementId};
    }
}
