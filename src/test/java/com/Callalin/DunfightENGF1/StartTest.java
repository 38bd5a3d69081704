/*
 * Checks the game activity's first start: assets are unpacked into the data and files directories,
 * the install is recorded, the progress bar is full, a GameView is the frame's first child and the
 * engine received its init calls. The other two tests start a second activity on the first one's
 * files. One shows that the copy is skipped once installation is done; the other shows that a
 * failed install brings up the error dialog and leaves the engine view unset.
 */
package com.Callalin.DunfightENGF1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.RelativeLayout;

import com.Callalin.DunfightENGF.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startUnpacksInstallsAndStartsTheEngine() throws Exception {
        ItarosActivity game = Game.start().get();
        assertTrue(new File(game.getApplicationInfo().dataDir, "YouGais/data.txt").exists());
        assertTrue(new File(game.getFilesDir(), "Resource/readme.txt").exists());
        assertTrue(AssetExtractor.isInstalled(game.getFilesDir().getPath()));
        // Progress equal to the maximum means extraction reported every step.
        assertEquals(game.PercentBar.getMax(), game.PercentBar.getProgress());
        RelativeLayout frame = game.findViewById(R.id.MainFrameLayout);
        assertTrue(frame.getChildAt(0) instanceof GameView);
        // Only the tail of the OnVFSInitialize call is checked: its last argument must be 80.
        assertTrue(NativeClass.last("OnVFSInitialize").endsWith(", 80)"));
        assertEquals("InitSound(true, true)", NativeClass.last("InitSound"));
        assertEquals(game, NativeClass.activity);
        assertTrue(NativeClass.last("OnNativeCheckPath").contains(game.getFilesDir().getPath()));
    }

    @Test
    public void secondStartSkipsTheCopy() throws Exception {
        ItarosActivity first = Game.start().get();
        File copied = new File(first.getFilesDir(), "Resource/readme.txt");
        // If the deleted copy stays missing after the second start, that start did not copy again;
        // waiting for m_GLView makes sure start-up has finished before the file is checked.
        assertTrue(copied.delete());
        ItarosActivity second = Robolectric.buildActivity(ItarosActivity.class).setup().get();
        Await.until(() -> second.m_GLView != null);
        assertFalse(copied.exists());
    }

    @Test
    public void failedInstallShowsTheErrorDialog() throws Exception {
        ItarosActivity first = Game.start().get();
        File files = first.getFilesDir();
        // Deleting GameFiles.INSTALL_FILE makes the second start install again, and a directory
        // placed at readme.txt's path makes that copy fail.
        assertTrue(new File(files, GameFiles.INSTALL_FILE).delete());
        File target = new File(files, "Resource/readme.txt");
        assertTrue(target.delete() && target.mkdir());
        ItarosActivity second = Robolectric.buildActivity(ItarosActivity.class).setup().get();
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Install Error", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("could not be installed"));
        // After the failed install the engine view is never created, and the extractor keeps its
        // error message.
        assertEquals(null, second.m_GLView);
        assertNotNull(AssetExtractor.errorMessage);
    }
}
