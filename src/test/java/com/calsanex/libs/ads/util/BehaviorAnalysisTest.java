/*
 * Checks that BehaviorAnalysis forwards an ad show to an analytics class it finds by name, and
 * that call returns null when the named class is absent.
 */
package com.calsanex.libs.ads.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.calsanex.libs.gameanalytics.YYWLGameanalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BehaviorAnalysisTest {

    @Test
    public void relaysToPresentModuleAndAnswersNullWhenAbsent() {
        BehaviorAnalysis.onAdShow(2, "level_end");
        // The relay puts "TopOn" as the SDK name between the ad type and the placement.
        assertArrayEquals(new Object[]{2, "TopOn", "level_end"}, YYWLGameanalytics.lastShow);

        // This class name is not present in the test run, so call answers null.
        assertNull(BehaviorAnalysis.call("com.calsanex.libs.ttmonitor.DataAnalysis", "onAdShow",
                new Class[]{String.class, String.class, String.class, HashMap.class}, "video", "level_end", "rit", new HashMap<>()));
    }
}
