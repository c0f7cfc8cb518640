/*
 * Shows one video in a SurfaceView laid over the current Unity activity. _initVideo stores the
 * source and rectangle; _play posts view creation to the UI thread, the surface callback then
 * builds and asynchronously prepares a MediaPlayer, and onPrepared starts it. On completion or
 * setup failure, Unity is messaged and _removeVideo releases the player and detaches the view,
 * leaving mediaPlayer and surfaceView both null, the state in which _play builds anew.
 */
package com.ralvonix.androidplugins;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;

import com.unity3d.player.UnityPlayer;

public class VideoUtils implements MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
	
	final Activity baseActivity = UnityPlayer.currentActivity;

	String videoUrl;
	/**
	 * Non-null only when the name points into the APK's assets and openFd succeeds; otherwise
	 * videoUrl is used as the source.
	 */
	AssetFileDescriptor afd ;
	MediaPlayer mediaPlayer;
	SurfaceView surfaceView;
	/**
	 * Pixel size and left and top margins for the view, read when _init builds it.
	 */
	int width = 0;
	int height = 0;
	int x = 0;
    int y = 0;
	String mediaName;

    /**
     * Receivers for UnitySendMessage on prepare and completion; a null gameObject suppresses both
     * messages.
     */
    String gameObject;
    String completedCallback;
    String preparedCallback;
	
	public  void _initVideo(String name,int x,int y,int width,int height) {
		int index = name .indexOf("!/assets/");
		afd = null;
		if (index >= 0) {
            name = name.substring(index + 9);
            try {
                afd = baseActivity.getAssets().openFd(name);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		
		mediaName = name;
		// A view from an earlier video is torn down first, together with its player.
		if(this.surfaceView != null){
			_removeVideo();
		}
		
		videoUrl = name;
	}

	private  void _setCallbackGameObject(String gameObject,String completedCallback,String preparedCallback){
		this.gameObject = gameObject;
		this.completedCallback = completedCallback;
		this.preparedCallback = preparedCallback;
	}
	private void _init(){
		if (this.surfaceView == null) {
			this.surfaceView = new SurfaceView(this.baseActivity);
	        FrameLayout.LayoutParams params= new FrameLayout.LayoutParams(this.width,this.height);
	        params.setMargins(this.x, this.y,0,0);
	        // Layers this surface above regular SurfaceViews in the window.
	        this.surfaceView.setZOrderMediaOverlay(true);
		    this.baseActivity.addContentView(this.surfaceView, params);
		    
		    SurfaceHolder holder = this.surfaceView.getHolder();
		    holder.addCallback (new SurfaceHolder.Callback() {
		        public void surfaceCreated(SurfaceHolder holder) {
		        	try {
		        		if (mediaPlayer == null)
		        			mediaPlayer = new MediaPlayer();

		        		// reset returns a reused player to idle, the state setDataSource requires.
		        		mediaPlayer.reset();
		        		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置音频流类型
		        		// An asset is a slice of the APK file, so it is read from its start offset
		        		// for its length.
		        		if (afd != null)
		        			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		        		else
		        			mediaPlayer.setDataSource(videoUrl);//设置播放音频文件 的路径
		        		mediaPlayer.prepareAsync();//异步模式下，这里将调用此方法，在OnPrepared() 初始化完成后才能调用start()播放
		        		mediaPlayer.setDisplay(holder);
		        		mediaPlayer.setOnVideoSizeChangedListener(VideoUtils.this);
		        		mediaPlayer.setOnPreparedListener(VideoUtils.this);
		        		mediaPlayer.setOnCompletionListener(VideoUtils.this);	        		
		        	}catch (Exception e) {
		        		// Ends as MediaPlayer does on an error with no OnErrorListener.
		        		e.printStackTrace();
		        		onCompletion(mediaPlayer);
		        	}
		        }

		        public void surfaceChanged(SurfaceHolder holder, int format,int width, int height) {
		        }

		        // Releasing the player here lets the view, which stays attached, rebuild it in
		        // surfaceCreated when the surface comes back.
		        public void surfaceDestroyed(SurfaceHolder holder) {
		        	if (mediaPlayer != null) {
		        		if (mediaPlayer.isPlaying())
		        			mediaPlayer.stop();
		        		mediaPlayer.release();
		        		mediaPlayer = null;
		        	}
		        	Log.e ("surface view","surfaceDestroyed");
		        }
		    });
		}
	}
	public  void _play () {
        Log.e ("_play","mediaPlayer is exist " + (this.mediaPlayer != null));
        Log.e ("_play","surfaceView is exist " + (this.surfaceView != null));

		if (this.mediaName != null) {
			// Only when neither exists is a view built; the player appears later in surfaceCreated
			// and onPrepared starts it.
			if (this.mediaPlayer == null && this.surfaceView == null) {
                baseActivity.runOnUiThread(runnable);

			}
			// start here resumes an existing player, as after _pause; a view left without a player
			// after its surface was destroyed gets no action.
			if (this.mediaPlayer != null) {
				this.mediaPlayer.start();
			}
		}
	}
	public  void _pause () {
		if (this.mediaPlayer != null) {
			this.mediaPlayer.pause();
		}
	}
	public  void _stop () {
		try  {
			// Exceptions from teardown are swallowed here.
			this._removeVideo ();
		}catch (Exception e) {
		}
	}
	public  void  _removeVideo ()  {
        Log.e ("_removeVideo","mediaPlayer is exist " + (this.mediaPlayer != null));
		// Stops only a playing player, then releases and clears it so the next surface builds a
		// new one.
		if (this.mediaPlayer != null) {
			if (this.mediaPlayer.isPlaying())
				this.mediaPlayer.stop();
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}
        Log.e ("_removeVideo","surfaceView is exist " + (this.surfaceView != null));
		if (this.surfaceView != null) {
			// Cleared at once, so a _play right after builds a new view; the old one goes on the UI thread.
			final SurfaceView view = this.surfaceView;
			this.surfaceView = null;
			this.baseActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ViewGroup parent = (ViewGroup) view.getParent();
					parent.removeView(view);
				}
			});
		}
        Log.e ("_removeVideo","surfaceView is exist " + (this.surfaceView != null));

	}

	@Override
	public  void onPrepared (MediaPlayer mediaPlayer) {
		// The prepared message needs a target object and a non-empty callback name; playback
		// starts either way.
		if (this.gameObject != null && !this.preparedCallback.equalsIgnoreCase("")) {
			UnityPlayer.UnitySendMessage(this.gameObject, this.preparedCallback, "");
		}
		mediaPlayer.start();
	}
	
	@Override
	public  void onVideoSizeChanged (MediaPlayer mediaplayer, int width, int height) {
		
	}
	
	@Override
	public  void onCompletion (MediaPlayer mp) {
		try {
			// The completed message goes out before teardown removes the view.
			if (this.gameObject != null) {
				UnityPlayer.UnitySendMessage(this.gameObject, this.completedCallback, "");
			}
			
			this._removeVideo ();
		}catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posted by _play because the SurfaceView must be created and attached on the UI thread.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			_init();
		}
	};
}
