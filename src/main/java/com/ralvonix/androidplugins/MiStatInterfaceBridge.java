/*
 * Forwards page-timing and count events from Unity to the MiStat SDK, with the current Unity
 * activity as context; initializeMiStat passes the caller's channel string through to the SDK's
 * initialize call.
 */
package com.ralvonix.androidplugins;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class MiStatInterfaceBridge {

    public void initializeMiStat(String appChannel){
        MiStatInterface.initialize(UnityPlayer.currentActivity, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY", appChannel);
        MiStatInterface.setUploadPolicy(0, 0L);
    }
    public void recordPageStart(String pageName){
        // An IllegalStateException from the SDK is logged here instead of propagated, so a failed
        // page start or end does not reach the Unity caller.
        try {
            MiStatInterface.recordPageStart(UnityPlayer.currentActivity,pageName);
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }
    public void recordPageEnd(){
        try {
            MiStatInterface.recordPageEnd();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }
    public void recordCountEvent(String pageName,String eventName){
        MiStatInterface.recordCountEvent(pageName, eventName);
    }

}
