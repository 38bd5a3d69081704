/*
 * Wraps one MediaPlayer at a time. load() releases any earlier player, resolves a relative name
 * against basePath and prepares synchronously. The prepared and pausedByGame flags record what
 * play, stop, pause and resume may do next. stop() clears prepared, so a later play() prepares
 * again before starting.
 */
package com.Callalin.DunfightENGF1;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;

/**
 * A background-music player for the engine: loads a music file from the game's files folder (or an
 * absolute path), plays it once or in a loop, and follows the game's pause and resume.
 */
final class BNVMediaPlayer {

	final Context context;
	final String basePath;
	MediaPlayer player;
	private boolean prepared;
	boolean pausedByGame;
	/**
	 * Kept so that a volume set before load() is applied to the next player as it is created.
	 */
	float volume = 1.0f;

	BNVMediaPlayer(Context context, String basePath) {
		this.context = context;
		this.basePath = basePath;
	}

	boolean load(String fileName) {
		release();
		File file = new File(fileName);
		if (!file.isAbsolute()) {
			file = new File(basePath, fileName);
		}
		try {
			player = new MediaPlayer();
			player.setDataSource(file.getPath());
			player.setVolume(volume, volume);
			player.prepare();
			prepared = true;
			return true;
		} catch (Exception e) {
			release();
			return false;
		}
	}

	boolean play(boolean loop) {
		if (player == null) {
			return false;
		}
		try {
			if (!prepared) {
				player.prepare();
				prepared = true;
			}
			player.setLooping(loop);
			player.start();
			pausedByGame = false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	void stop() {
		// A stopped MediaPlayer must be prepared again before it can start; play() does this when
		// prepared is false.
		if (player != null && prepared) {
			player.stop();
			prepared = false;
		}
		pausedByGame = false;
	}

	void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
			pausedByGame = true;
		}
	}

	void resume() {
		// Only a pause made by pause() is undone, so music that the game stopped stays silent.
		if (player != null && pausedByGame) {
			player.start();
			pausedByGame = false;
		}
	}

	void setVolume(float v) {
		volume = v;
		if (player != null) {
			player.setVolume(v, v);
		}
	}

	void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
		pausedByGame = false;
	}
}
