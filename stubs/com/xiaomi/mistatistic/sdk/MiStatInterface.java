// Working replacement for the statistics SDK, whose upload server can't be had here: it times
// pages and counts events itself, and logs each record, as it would be uploaded, under tag "MiStat".
package com.xiaomi.mistatistic.sdk;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MiStatInterface {

    private static String app;
    private static String pageName;
    private static long pageStart;
    private static final Map<String, Integer> counts = new HashMap<>();

    public static void initialize(Context context, String appId, String appKey, String channel) {
        app = "app=" + appId + " channel=" + channel;
    }

    public static void setUploadPolicy(int policy, long interval) {
        app += " policy=" + policy + "/" + interval;
    }

    public static void recordPageStart(Context context, String pageName) {
        checkInitialized();
        MiStatInterface.pageName = pageName;
        pageStart = SystemClock.elapsedRealtime();
    }

    public static void recordPageEnd() {
        checkInitialized();
        if (pageName == null) {
            throw new IllegalStateException("no page is open");
        }
        Log.i("MiStat", app + " page " + pageName + " duration=" + (SystemClock.elapsedRealtime() - pageStart) + "ms");
        pageName = null;
    }

    public static void recordCountEvent(String category, String key) {
        String event = category + "/" + key;
        counts.merge(event, 1, Integer::sum);
        Log.i("MiStat", app + " count " + event + " count=" + counts.get(event));
    }

    private static void checkInitialized() {
        if (app == null) {
            throw new IllegalStateException("MiStatInterface.initialize has not been called");
        }
    }
}
