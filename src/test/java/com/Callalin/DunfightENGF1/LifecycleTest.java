/*
 * Drives one game activity through pause, resume and destroy, and checks that each step reaches
 * the engine's native callbacks, both music players, the sound pool, the fixed ad view, the
 * openSessions counter and the stored session statistics. Music is loaded and played first, so
 * pause has something to stop and resume has something to restart. The blocks run in lifecycle
 * order, and each one relies on the state the previous block left.
 */
package com.Callalin.DunfightENGF1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void pauseResumeAndDestroyReachEngineSoundMusicAdsAndStats() throws Exception {
        ActivityController<ItarosActivity> controller = Game.start();
        ItarosActivity game = controller.get();
        String music = new File(game.getFilesDir(), "Resource/sound/bgm.ogg").getPath();
        // Robolectric's media player can only prepare data sources that have registered media
        // info, so giving the extracted file a 60000 ms duration lets load and play succeed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // the engine plays its music on the player it was handed
        assertTrue(NativeClass.mediaPlayer.load("Resource/sound/bgm.ogg"));
        assertTrue(NativeClass.mediaPlayer.play(true));
        // The player is read now because destroy clears this field, as asserted at the end.
        MediaPlayer player = game.m_MediaPlayer.player;
        // and a second tune on the second player
        assertTrue(game.BGMLoadB("Resource/sound/bgm.ogg"));
        assertTrue(game.BGMPlayB(true));
        // m_MediaPlayerB is read by reflection using its field name, so renaming the field breaks
        // this test.
        MediaPlayer playerB = ReflectionHelpers.<BNVMediaPlayer>getField(game, "m_MediaPlayerB").player;
        // This snapshot is taken before any lifecycle step, so the destroy check can compare
        // against it.
        int sessions = com.flurry.android.g.openSessions;

        controller.pause();
        assertEquals("OnNativePause()", NativeClass.last("OnNativePause"));
        assertTrue(game.m_SoundPool.paused);
        assertFalse(player.isPlaying());
        assertFalse(playerB.isPlaying());

        controller.resume();
        assertEquals("OnNativeResume()", NativeClass.last("OnNativeResume"));
        assertFalse(game.m_SoundPool.paused);
        assertTrue(player.isPlaying());
        assertTrue(playerB.isPlaying());

        Thread.sleep(1100);
        // Destroy is reached through pause and stop, the order Android itself uses.
        controller.pause().stop().destroy();
        assertEquals("OnNativeDestroy()", NativeClass.last("OnNativeDestroy"));
        assertNull(game.m_SoundPool.pool);
        assertNull(game.m_MediaPlayer.player);
        assertEquals(0, game.mFixedadView.getChildCount());
        assertEquals(sessions - 1, com.flurry.android.g.openSessions);
        // The sessionsInfo preferences are expected to hold an entry; the text after the last '&'
        // of its value is parsed as a number, so "x&3" gives 3, which passes. The raw value is the
        // failure message.
        String today = game.getSharedPreferences("sessionsInfo", 0).getAll().values().iterator().next().toString();
        assertTrue(today, Integer.parseInt(today.substring(today.lastIndexOf('&') + 1)) >= 1);
    }
}
