/*
 * Plays the video file whose path arrives in the launching intent's "MediaName" extra on a
 * full-screen SurfaceView. The player is built in surfaceCreated, after onCreate has registered
 * the activity as the surface callback. Playback begins through startVideo once the prepared flag
 * and a nonzero video size have both been recorded, whichever callback comes second. The activity
 * finishes when the video completes, on a touch release, when the file cannot be opened or
 * prepared, or when a zero size is reported after preparation. onPause and onResume pause and
 * restart the player, and onDestroy releases it.
 */
package com.Callalin.DunfightENGF1;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.Callalin.DunfightENGF.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BNMediaPlayer extends Activity 
implements OnCompletionListener, OnPreparedListener, OnVideoSizeChangedListener, SurfaceHolder.Callback
{
	private SurfaceView  surfaceView;
	private SurfaceHolder surfaceHolder;
	private MediaPlayer mediaPlayer;
	private Bundle      mediaExtras;
	
	/**
	 * Last nonzero dimensions from onVideoSizeChanged, used to size the surface buffer before
	 * playback.
	 */
	private int videoWidth  = 0;
	private int videoHeight = 0;
	/**
	 * These two flags gate playback: startVideo runs only when both are true.
	 */
	private boolean videoSizeKnown = false;
	private boolean prepared = false;

	/**
	 * Nulling the field after release makes the null checks elsewhere treat the player as absent.
	 */
	private void releasePlayer()
	{
		if ( mediaPlayer != null )
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Opens strPath, gives its descriptor to a new player bound to the surface and prepares it
	 * synchronously; any failure, or an already existing player, finishes the activity.
	 */
	private void preparePlayer(String strPath)
	{
		if ( mediaPlayer == null )
		{
			File vFile = null;
			FileInputStream vInputStream = null;
			try {
				vFile  = new File(strPath);
				vInputStream = new FileInputStream(vFile);
			} catch (FileNotFoundException e) {
				finish();
				return;
			}
			FileDescriptor fd = null;
			try {
				fd = vInputStream.getFD();
			} catch (IOException e1) {
				try {
					vInputStream.close();
				} catch (IOException e2) {
					finish();
					return;
				}
				finish();
				return;
			}
			try {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(fd);
				mediaPlayer.setDisplay(surfaceHolder);
				mediaPlayer.prepare();
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnVideoSizeChangedListener(this);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			} catch (Exception e) {
				finish();
				return;
			}
			// The stream that owns the descriptor is closed only after the player has been
			// prepared from it.
			try {
				vInputStream.close();
			} catch (IOException e1){
				finish();
			}
		}
		else
		{
			finish();
		}
	}

	/**
	 * Restores the initial size and flags, so both conditions must be met again before startVideo
	 * runs.
	 */
	private void resetState()
	{
		videoWidth  = 0;
		videoHeight = 0;

		prepared = false;
		videoSizeKnown = false;
	}

	/**
	 * Makes the surface buffer match the frame size, e.g. 1280 by 720, before playback starts.
	 */
	private void startVideo()
	{
		surfaceHolder.setFixedSize(videoWidth, videoHeight);
		mediaPlayer.start();
	}

	public void onCompletion(MediaPlayer arg0)
	{
		finish();
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.videolayout);

		surfaceView = (SurfaceView)this.findViewById(R.id.bnmediaview);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// Push buffers let the media player post decoded frames straight to the surface.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		Intent intent = getIntent();
		mediaExtras = intent.getExtras();
	}

	protected void onDestroy()
	{
		super.onDestroy();
		if ( mediaPlayer != null )
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}

		videoWidth  = 0;
		videoHeight = 0;
		
		prepared = false;
		videoSizeKnown = false;
	}

	protected void onPause()
	{
		super.onPause();
		if ( mediaPlayer != null && mediaPlayer.isPlaying() )
			mediaPlayer.pause();
	}

	/**
	 * The size check decides here, since prepared has just been set.
	 */
	public void onPrepared(MediaPlayer mediaplayer)
	{
		prepared = true;
		if ( prepared && videoSizeKnown )
		{
			startVideo();
		}
	}

	/**
	 * Restarts a player paused in onPause; before surfaceCreated has built one, the field is null
	 * and nothing happens.
	 */
	protected void onResume()
	{
		super.onResume();
		if ( mediaPlayer != null )
			mediaPlayer.start();
	}

	/**
	 * Returning true consumes every event, so a gesture's later events, including the lift, still
	 * reach this handler.
	 */
	public boolean onTouchEvent(MotionEvent event) {
	    if(event.getAction()==MotionEvent.ACTION_UP){
	        finish();
	    }    
	    return true;
	}

	/**
	 * Before preparation, a zero size such as (0, 0) is ignored. After preparation it finishes the
	 * activity. A size such as (1280, 720) is stored and starts playback if the player is
	 * prepared.
	 */
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
	{
		if ( prepared && (width == 0 || height == 0) )
			finish();
		else if (width != 0 && height != 0)
		{
			videoSizeKnown = true;
			videoWidth = width;
			videoHeight = height;
			if ( prepared && videoSizeKnown )
				startVideo();
		}
	}

	public void surfaceChanged(SurfaceHolder surfaceholder, int arg1, int arg2, int arg3)
	{
	}

	/**
	 * Builds the player once per activity; a second call with a player present finishes the
	 * activity. Unlike preparePlayer, a setup failure also closes the stream.
	 */
	public void surfaceCreated(SurfaceHolder holder)
	{
		String strPath = mediaExtras.getString("MediaName");
		if ( mediaPlayer == null )
		{
			File vFile = null;
			FileInputStream vInputStream = null;
			try {
				vFile  = new File(strPath);
				vInputStream = new FileInputStream(vFile);
			} catch (FileNotFoundException e) {
				finish();
				return;
			}
			FileDescriptor fd = null;
			try {
				fd = vInputStream.getFD();
			} catch (IOException e1) {
				try {
					vInputStream.close();
				} catch (IOException e2) {
					finish();
					return;
				}
				finish();
				return;
			}
			try {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(fd);
				mediaPlayer.setDisplay(surfaceHolder);
				mediaPlayer.prepare();
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnVideoSizeChangedListener(this);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			} catch (Exception e) {
				try {
					vInputStream.close();
				} catch (IOException e2) {
				}
				finish();
				return;
			}
			try {
				vInputStream.close();
			} catch (IOException e1){
				finish();
			}
		}
		else
		{
			finish();
		}
	}

	/**
	 * Nothing is released here; the player is released in onDestroy.
	 */
	public void surfaceDestroyed(SurfaceHolder surfaceholder)
	{
	}
}
