/*
 * Checks the calls between the game activity and its native engine. Game.start goes through
 * MainActivity to ItarosActivity; engine runs a call on a separate thread and waits for it, as the
 * engine would; touch delivers the fake touch at (xy, xy) that the engine callbacks wait for
 * before they show dialogs. Replies to the engine are read from NativeClass.calls, cleared in
 * setUp, and alert dialogs are closed through their positive button.
 */
package com.Callalin.DunfightENGF1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.Callalin.DunfightENGF.R;
import com.cyledor.c.UserCenterBridge;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class EngineCallsTest {
    private ItarosActivity game;

    @Before
    public void setUp() throws Exception {
        // Game.start also resets shared static state of DeviceInfo and UserCenterBridge.
        game = Game.start().get();
        NativeClass.calls.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void okDialog301() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Presses the positive button and idles so its handler has run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void payOptionDialogHandsTheChoiceToTheEngine() throws Exception {
        for (int button : new int[] { R.id.btnsera3, R.id.btnyes, R.id.btnno }) {
            // The engine asks for a payment of 30; the fake touch at -30 shows the option dialog.
            Game.engine(() -> game.Native_callNewPay(30));
            Game.touch(game, -30);
            PayOptionDialog dialog = (PayOptionDialog) ShadowDialog.getLatestDialog();
            assertEquals("30 RMB", ((Button) dialog.findViewById(R.id.btnmycera)).getText().toString());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        // Three clicks give only two engine calls, 2 then 0, so one button passes nothing to the
        // engine.
        assertEquals("[OnNativeSelectPay(2), OnNativeSelectPay(0)]",
                NativeClass.calls.stream().filter(c -> c.startsWith("OnNativeSelectPay")).toList().toString());
    }

    @Test
    public void keyPadTextReachesTheEngine() throws Exception {
        Game.engine(() -> game.InDirectRunKeyPad());
        // The touch at -40 opens the keypad dialog; dismissing it sends its text.
        Game.touch(game, -40);
        game.m_KeyBoardDialog.input.setText("勇士Hero");
        game.m_KeyBoardDialog.dismiss();
        idle();
        assertEquals("OnNativeKeyPadDone(勇士Hero)", NativeClass.last("OnNativeKeyPadDone"));
    }

    @Test
    public void webPageOpensTheGameSite() throws Exception {
        game.Native_callWeb();
        Intent next = shadowOf(game).getNextStartedActivity();
        CustomWebView page = Robolectric.buildActivity(CustomWebView.class, next).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // The page loads the game site with JavaScript enabled.
        assertEquals("http://game.example", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    private BNMediaPlayer video(String path) {
        Intent intent = new Intent(game, BNMediaPlayer.class).putExtra("MediaName", path);
        BNMediaPlayer player = Robolectric.buildActivity(BNMediaPlayer.class, intent).setup().get();
        SurfaceView surface = player.findViewById(R.id.bnmediaview);
        // The fake surface holder reports no surface by itself, so each registered callback is
        // handed one by hand.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return player;
    }

    @Test
    public void videoPlaysToTheEndOrClosesOnTouchOrError() throws Exception {
        File file = new File(game.getFilesDir(), "intro.mp4");
        // 16 zero bytes, just so the file exists.
        Files.write(file.toPath(), new byte[16]);
        // Any source reports a 1000 ms duration; the create listener keeps the player the activity
        // makes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] created = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> created[0] = mp);

        BNMediaPlayer player = video(file.getPath());
        // the device reports the prepared player and the video's size
        player.onPrepared(created[0]);
        player.onVideoSizeChanged(created[0], 640, 360);
        assertTrue(created[0].isPlaying());
        // Running the looper 2 seconds passes the 1000 ms end, so completion finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(player.isFinishing());

        player = video(file.getPath());
        long now = SystemClock.uptimeMillis();
        // A touch ending closes the video early.
        player.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(player.isFinishing());

        // A missing file finishes the player right after setup.
        assertTrue(video(new File(game.getFilesDir(), "missing.mp4").getPath()).isFinishing());
    }

    @Test
    public void exitDialogCancelGoesBackToTheGame() throws Exception {
        game.ExitPopup();
        // Opening the exit dialog pauses the sound pool.
        assertTrue(game.m_SoundPool.paused);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void punchUserCenterChecksFormatAndAsksTheUserCenter() throws Exception {
        Await.until(() -> UserCenterBridge.initialized);
        // Mode 1 with "abc" is refused as 11 before any request and shows a notice dialog.
        Game.engine(() -> game.Native_reqPunchUC(1, "abc", "secret1"));
        Game.touch(game, -20);
        assertEquals("OnNativePunchUCResult(11)", NativeClass.last("OnNativePunchUCResult"));
        assertEquals("温馨提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        okDialog301();

        // Mode 91 gives 21.
        Game.engine(() -> game.Native_reqPunchUC(91, "hero0001", "secret1"));
        Game.touch(game, -20);
        assertEquals("OnNativePunchUCResult(21)", NativeClass.last("OnNativePunchUCResult"));
        okDialog301();

        String name = "h" + (System.nanoTime() % 100000000L);
        NativeClass.calls.clear();
        Game.engine(() -> game.Native_reqPunchUC(1, name, "secret1"));
        Await.until(() -> NativeClass.last("OnNativePunchUCResult") != null);
        assertEquals("OnNativePunchUCResult(11)", NativeClass.last("OnNativePunchUCResult"));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("您输入的昵称或密码有误"));
        okDialog301();

        // Mode 2 with the new name, then mode 1, now gives 10; both answer asynchronously, hence
        // the waits.
        for (int mode : new int[] { 2, 1 }) {
            NativeClass.calls.clear();
            Game.engine(() -> game.Native_reqPunchUC(mode, name, "secret1"));
            Await.until(() -> NativeClass.last("OnNativePunchUCResult") != null);
        }
        assertEquals("OnNativePunchUCResult(10)", NativeClass.last("OnNativePunchUCResult"));

        UserCenterBridge.initialized = false;
        // Without an initialised user center the answer is 30, given before the engine call
        // returns.
        Game.engine(() -> game.Native_reqPunchUC(1, name, "secret1"));
        assertEquals("OnNativePunchUCResult(30)", NativeClass.last("OnNativePunchUCResult"));
    }

    @Test
    public void helpersForTheEngine() throws Exception {
        File music = new File(game.getFilesDir(), "Resource/sound/bgm.ogg");
        // Registers 60 seconds of media for the path, so the file need not exist.
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(music.getPath()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        assertTrue(game.BGMLoadB("Resource/sound/bgm.ogg"));
        assertTrue(game.BGMPlayB(true));
        game.BGMVolumeB(0.5f);
        game.BGMStopB();
        game.BGMReleaseB();
        // After release, play fails until a load succeeds again; loading an unregistered path
        // fails.
        assertFalse(game.BGMPlayB(false));
        assertFalse(game.BGMLoadB("Resource/sound/none.ogg"));

        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 20, 20);
        // 20 available blocks at 4096 bytes each; external storage gives -1.
        assertEquals(20L * 4096, game.GetInternalMemorySize());
        assertEquals(-1L, game.GetExternalMemorySize());

        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(game.Native_isOnlineWifi());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertFalse(game.Native_isOnlineWifi());

        int offers = com.tapjoy.TapjoyConnect.a().offerWallsShown;
        game.Native_TapJoyShowOffer();
        // Each offer call shows one more offer wall.
        assertEquals(offers + 1, com.tapjoy.TapjoyConnect.a().offerWallsShown);

        // the ad view may show itself when an ad arrives: the touches are checked as they are handled
        idle();
        Game.engine(() -> game.upToAdView());
        // The touch at -60 handles upToAdView and hides the ad view; -70 handles downToAdView and
        // shows it.
        game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -60, -60, 0));
        assertEquals(View.GONE, game.mFixedadView.getVisibility());
        Game.engine(() -> game.downToAdView());
        game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -70, -70, 0));
        assertEquals(View.VISIBLE, game.mFixedadView.getVisibility());

        // Mode 0 shows the dialog at once; mode 1, called from the engine thread, waits for the
        // touch at -20.
        game.CallGDialog("提示", "直接显示", 0);
        assertEquals("直接显示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        okDialog301();
        Game.engine(() -> game.CallGDialog("提示", "经由触摸", 1));
        Game.touch(game, -20);
        assertEquals("经由触摸", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
