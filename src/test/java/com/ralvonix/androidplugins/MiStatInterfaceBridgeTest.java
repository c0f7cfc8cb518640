/*
 * Drives MiStatInterfaceBridge against MiStatInterface, which times pages, counts events and logs
 * each record under tag MiStat. The test then counts and reads those records. It expects the two
 * calls made before initialization and the extra page end to leave no record and raise nothing,
 * because MiStatInterface throws IllegalStateException in both cases.
 */
package com.ralvonix.androidplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiStatInterfaceBridgeTest {

    @Test
    public void recordsPagesAndEventsAndSwallowsPageErrors() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        MiStatInterfaceBridge bridge = new MiStatInterfaceBridge();
        // Before initializeMiStat, MiStatInterface throws from both page calls, so these two lines
        // pass only if the bridge swallows the error.
        bridge.recordPageStart("SongList");
        bridge.recordPageEnd();
        bridge.initializeMiStat("tv-store");
        bridge.recordPageStart("SongList");
        bridge.recordCountEvent("SongList", "sing");
        // Robolectric advances the fake clock by exactly 2000 ms here, which is the duration the
        // page record must show.
        SystemClock.sleep(2000);
        bridge.recordCountEvent("SongList", "sing");
        bridge.recordPageEnd();
        bridge.recordPageEnd();

        List<ShadowLog.LogItem> records = ShadowLog.getLogsForTag("MiStat");
        assertEquals(3, records.size());
        // The text policy=0/0 appears only if the bridge called setUploadPolicy(0, 0) after
        // initialize, and count=2 shows that the count for one key accumulates.
        assertTrue(records.get(1).msg, records.get(1).msg.endsWith("channel=tv-store policy=0/0 count SongList/sing count=2"));
        assertTrue(records.get(2).msg, records.get(2).msg.endsWith("page SongList duration=2000ms"));
    }
}
