/*
 * Checks the VideoUtils overlay lifecycle with Robolectric's MediaPlayer shadow, reading game
 * messages back from the Unity log tag. setUp names the callbacks and inits a jar asset at 40,30
 * with size 640x360. It registers a 3000 ms clip for that asset and plays, leaving the overlay
 * attached but with no surface yet. Each test fakes surface events through switchSurface and idles
 * the main looper. The tests cover a normal end, a failing source, stopping from another thread,
 * surface loss and return, and how the path is cut.
 */
package com.ralvonix.androidplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoUtilsTest {

    private VideoUtils video;

    @Before
    public void setUp() throws Exception {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // ASSERT turns any MediaPlayer call made in an illegal state into a test failure, so
        // VideoUtils must drive the player in a legal order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        video = new VideoUtils();
        Method callbacks = VideoUtils.class.getDeclaredMethod("_setCallbackGameObject", String.class, String.class, String.class);
        callbacks.setAccessible(true);
        callbacks.invoke(video, "Video", "OnCompleted", "OnPrepared");
        video._initVideo("jar:file:///data/app/base.apk!/assets/intro.mp4", 40, 30, 640, 360);
        // This has to follow _initVideo, because afd exists only after it, and has to precede
        // surface creation, when the data source is set.
        ShadowMediaPlayer.addMediaInfo(asset(), new ShadowMediaPlayer.MediaInfo(3000, 0));
        video._play();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ShadowMediaPlayer matches media info and exceptions by data source, so this key must equal
     * the descriptor, offset and length VideoUtils passes to the player.
     */
    private DataSource asset() {
        return DataSource.toDataSource(video.afd.getFileDescriptor(), video.afd.getStartOffset(), video.afd.getLength());
    }

    /**
     * Calls every registered holder callback for creation (true) or destruction (false), then
     * idles the looper so queued work runs before asserting.
     */
    private void switchSurface(boolean created) {
        for (SurfaceHolder.Callback callback : shadowOf(video.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            if (created)
                callback.surfaceCreated(video.surfaceView.getHolder());
            else
                callback.surfaceDestroyed(video.surfaceView.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins each Unity-tagged log line with ';' after it, giving "" when no message was sent.
     */
    private static String unityMessages() {
        StringBuilder messages = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.append(item.msg).append(';');
        }
        return messages.toString();
    }

    @Test
    public void playsInAnOverlayAndRemovesItAtTheEnd() {
        SurfaceView overlay = video.surfaceView;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) overlay.getLayoutParams();
        // The overlay's left and top margins and its size are exactly the x, y, width and height
        // given to _initVideo.
        assertEquals("40 30 640 360", params.leftMargin + " " + params.topMargin + " " + params.width + " " + params.height);
        // Nothing has been sent yet; OnPrepared waits for the surface.
        assertEquals("", unityMessages());

        switchSurface(true);
        assertEquals("Video.OnPrepared(\"\");", unityMessages());
        assertTrue(video.mediaPlayer.isPlaying());
        video._pause();
        assertFalse(video.mediaPlayer.isPlaying());
        video._play();
        assertTrue(video.mediaPlayer.isPlaying());

        // Four more seconds pass the 3000 ms clip, so OnCompleted follows OnPrepared, the overlay
        // is detached and mediaPlayer becomes null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("Video.OnPrepared(\"\");Video.OnCompleted(\"\");", unityMessages());
        assertNull(overlay.getParent());
        assertNull(video.mediaPlayer);
    }

    @Test
    public void aSourceThatFailsEndsAsCompleted() {
        SurfaceView overlay = video.surfaceView;
        // Setting the data source now throws IOException, so the surface's creation yields
        // OnCompleted alone, with no OnPrepared, and the same teardown as a normal end.
        ShadowMediaPlayer.addException(asset(), new IOException("unreadable"));
        switchSurface(true);

        assertEquals("Video.OnCompleted(\"\");", unityMessages());
        assertNull(overlay.getParent());
        assertNull(video.mediaPlayer);
    }

    @Test
    public void stopFromTheGameThreadRemovesOnceAndTheNextVideoGetsANewOverlay() throws Exception {
        SurfaceView overlay = video.surfaceView;
        switchSurface(true);
        // The double stop and the next video run off the main thread. The old overlay must be
        // detached once without error, and once the looper runs, the new video must get a new,
        // attached SurfaceView.
        Thread game = new Thread(() -> {
            video._stop();
            video._stop();
            video._initVideo("/sdcard/next.mp4", 0, 0, 1, 1);
            video._play();
        });
        game.start();
        game.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(overlay.getParent());
        assertNull(video.mediaPlayer);
        assertNotNull(video.surfaceView.getParent());
    }

    @Test
    public void keepsTheOverlayWhenTheSurfaceComesBack() {
        SurfaceView overlay = video.surfaceView;
        switchSurface(true);
        // After the surface is lost and play is called again, the same SurfaceView must stay, and
        // the player must be playing again once the surface returns.
        switchSurface(false);
        video._play();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(overlay, video.surfaceView);
        switchSurface(true);
        assertTrue(video.mediaPlayer.isPlaying());
    }

    @Test
    public void cutsAnApkPathToItsAssetName() {
        // setUp's jar path was cut to intro.mp4. A plain file path is kept whole and opens no
        // asset descriptor.
        assertEquals("intro.mp4", video.videoUrl);
        video._initVideo("/sdcard/intro.mp4", 0, 0, 1, 1);
        assertEquals("/sdcard/intro.mp4", video.videoUrl);
        assertNull(video.afd);
    }
}
