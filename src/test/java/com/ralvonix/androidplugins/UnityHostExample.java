/*
 * Runs every plug-in once inside a Robolectric activity and prints what happens, asserting
 * nothing. ShadowLog streams the log to standard output, so the Unity, MiStat and OssPay log lines
 * appear between the printed lines in call order. Video goes through init, play and a hand-made
 * surface creation, then a pause and resume; the fake clock then passes the clip's end. Statistics
 * then record a page and two counts. A charge follows, and the main looper is polled until one of
 * the PayCallback methods answers.
 */
package com.ralvonix.androidplugins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.mitv.osspay.sdk.b.j;
import com.xiaomi.mitv.osspay.sdk.data.PayOrder;
import com.xiaomi.mitv.osspay.sdk.proxy.PayCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;
import java.time.Duration;

/** The start: does the Unity engine's part and calls each plug-in as the game's scripts would. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /**
     * Set by either PayCallback method; the closing poll loop stops once it is true.
     */
    private boolean answered;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;

        System.out.println("package: " + AppUtils._getPackageName());
        System.out.println("version: " + AppUtils._getVersionName());

        VideoUtils video = new VideoUtils();
        // _setCallbackGameObject is not accessible from here, so reflection names the game object
        // and then the methods for completion and for prepared.
        Method callbacks = VideoUtils.class.getDeclaredMethod("_setCallbackGameObject", String.class, String.class, String.class);
        callbacks.setAccessible(true);
        callbacks.invoke(video, "VideoPlayer", "OnVideoCompleted", "OnVideoPrepared");
        // A jar:file path into the apk is reduced to its asset name and opened as the descriptor
        // afd, which the media info below is keyed on.
        video._initVideo("jar:file:///data/app/base.apk!/assets/intro.mp4", 40, 30, 640, 360);
        video._play();
        // Runs the work that _initVideo and _play queued on the main thread; only after this does
        // the overlay have a parent.
        shadowOf(Looper.getMainLooper()).idle();
        SurfaceView overlay = video.surfaceView;
        System.out.println("overlay added: " + (overlay.getParent() != null));
        // Registers a clip with a 3000 ms duration and no preparation delay for the same
        // descriptor, offset and length. It must be in place before the surface is created,
        // because creating the surface is what sets the player's data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.afd.getFileDescriptor(), video.afd.getStartOffset(), video.afd.getLength()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        SurfaceHolder holder = overlay.getHolder();
        // The shadow surface never fires its callbacks by itself, so each registered one is told
        // by hand that the surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(overlay).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        video._pause();
        video._play();
        // The clock advances 1 s before the pause and 3 s after the resume, 4 s of play in all.
        // That passes the 3000 ms clip, so completion is sent and the overlay is detached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("overlay removed: " + (overlay.getParent() == null));

        MiStatInterfaceBridge stat = new MiStatInterfaceBridge();
        stat.initializeMiStat("tv-store");
        stat.recordPageStart("SongList");
        stat.recordCountEvent("SongList", "sing");
        // Five seconds of fake time pass between the counts, so the page record shows
        // duration=5000ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        stat.recordCountEvent("SongList", "sing");
        stat.recordPageEnd();
        System.out.println("page end with no page open:");
        // No page is open, so MiStatInterface throws here; the output shows how the bridge handles
        // that.
        stat.recordPageEnd();

        j pay = new j(activity);
        pay.a(true);
        System.out.println("pay service present: " + pay.a());
        // The order is charged at 600. d answers unpaid unless d.paid is set, and d.paid is
        // package-private and untouched here, so the run should print the pay error.
        pay.a(2882303761517000000L, "order-1", "Song pack", 600, "Ten songs", "pack=10", new PayCallback() {
            public void onSuccess(PayOrder order) {
                System.out.println("paid: " + order.getMiOrderId() + " for " + order.getCustomerOrderId() + ", fee " + order.getPayFee());
                answered = true;
            }

            public void onError(int code, String message) {
                System.out.println("pay error " + code + ": " + message);
                answered = true;
            }
        });
        // The result arrives through the main looper, so the loop idles it every 10 ms and gives
        // up after 500 rounds, about five seconds of real time.
        for (int i = 0; i < 500 && !answered; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
