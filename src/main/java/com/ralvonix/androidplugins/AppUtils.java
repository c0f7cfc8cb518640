/*
 * Reads the current Unity activity's package name, and its version name from the PackageInfo that
 * the activity's PackageManager returns for that package.
 */
package com.ralvonix.androidplugins;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;

public class AppUtils {

    public static String _getPackageName()
    {
        return UnityPlayer.currentActivity.getPackageName();
    }

    public static String _getVersionName()
    {
        PackageManager pManager = UnityPlayer.currentActivity.getPackageManager();
        PackageInfo pInfo = null;
        try {
            // Flags 0 request no optional fields; versionName is filled either way.
            pInfo = pManager.getPackageInfo(_getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo.versionName;
    }
}
