package com.Callalin.DunfightENGF1;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * The engine's sound effects: a SoundPool over the sound files in the game's files folder, paused,
 * resumed, stopped and released with the game.
 */
final class SoundManager {

	final Context context;
	final String basePath;
	SoundPool pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	boolean paused;

	SoundManager(Context context, String basePath) {
		this.context = context;
		this.basePath = basePath;
	}

	void pauseAll() {
		if (pool != null) {
			pool.autoPause();
		}
		paused = true;
	}

	void resumeAll() {
		if (pool != null) {
			pool.autoResume();
		}
		paused = false;
	}

	/** SoundPool has no stop for all streams: the pool is replaced, which stops every stream. */
	void stopAll() {
		if (pool != null) {
			pool.release();
			pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		}
	}

	void release() {
		if (pool != null) {
			pool.release();
			pool = null;
		}
	}
}
