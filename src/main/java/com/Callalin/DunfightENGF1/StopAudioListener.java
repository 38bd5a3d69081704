/*
 * On any button click, stops all SoundPool streams and the MediaPlayer. Each is stopped only if
 * the activity has created it, so either may be null.
 */
package com.Callalin.DunfightENGF1;

import android.content.DialogInterface;

final class StopAudioListener implements DialogInterface.OnClickListener {
    StopAudioListener(ItarosActivity a) {
        this.activity = a;
    }

    final ItarosActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.activity.m_SoundPool != null) {
            this.activity.m_SoundPool.stopAll();
        }
        if (this.activity.m_MediaPlayer != null) {
            this.activity.m_MediaPlayer.stop();
        }
    }
}
