/*
 * Sets UnityPlayer.currentActivity to a Robolectric activity first, then checks that AppUtils
 * reports the package name and version name expected from the test build's manifest.
 */
package com.ralvonix.androidplugins;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void readsPackageAndVersionFromTheManifest() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals("com.sybeto.mobile.karaoke", AppUtils._getPackageName());
        assertEquals("1.0", AppUtils._getVersionName());
    }
}
