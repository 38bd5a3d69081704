/*
 * Tests the download and install side of the monitor against AdService. setUp starts the server,
 * resets its records, initialises JalvatiaManager and reads the real APK bytes from the stubs
 * directory. The first test covers a resumed download: the file is completed, an install activity
 * is started, a notification is posted, and a report is sent, followed by a second report on
 * package removal. The second test covers package-added statistics, which are sent once a
 * connectivity broadcast arrives and then deleted from the database.
 */
package com.jalvatia.monitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.jalvatia.JalvatiaManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AdService;
import standin.StandInServer;
import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class ArchiveMonitorDownloadServiceTest {
    /**
     * Served by AdService. The last path segment, ad-game.apk, is the file name the service writes
     * and reports.
     */
    private static final String URL = "http://market.appservice.example/apk/ad-game.apk";
    private Application app;
    private byte[] apk;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        AdService.INSTANCE.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JalvatiaManager.getInstance().init(activity, "YOUR_JALVATIA_APP_ID", "YOUR_JALVATIA_KEY", "1.0.6");
        app = RuntimeEnvironment.getApplication();
        // The path is relative to the working directory. These bytes are the expected complete
        // download, and the package name asserted below comes from them.
        apk = Files.readAllBytes(Paths.get("stubs/apk/ad-game.apk"));
    }

    private static JSONObject report(int index) {
        return AdService.INSTANCE.reports.get(index);
    }

    /** A partly downloaded APK is resumed from its length, offered for install and reported. */
    @Test
    public void downloadResumesInstallsAndReports() throws Exception {
        // Only the first 100 bytes are written. The service must resume from there, which the
        // recorded "bytes=100-" range shows, and append the rest so that the file equals the full
        // APK.
        File file = new File(app.getExternalFilesDir(null), "ad-game.apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(apk, 0, 100);
        }
        // startDownload only queues the service intent. Robolectric does not run the service, so
        // the test takes that intent and builds the service with it itself.
        ArchiveMonitorDownloadService.startDownload(app, URL);
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(ArchiveMonitorDownloadService.class, start).create().startCommand(0, 1);

        Await.until(() -> AdService.INSTANCE.reports.size() == 1);
        assertEquals("[ad-game.apk bytes=100-]", AdService.INSTANCE.downloads.toString());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals("com.example.adgame", report(0).getString("packagename"));
        assertEquals(1, report(0).getInt("event"));
        // After the download finishes, the service must have started an install activity for the
        // file's URI, posted one notification, and left no rows in the config table.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(file), install.getData());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        try (Cursor downloads = DownloadDatabase.getInstance(app).queryRows("config", null, null)) {
            assertEquals(0, downloads.getCount());
        }

        // Robolectric's manifest receivers take no data filters, so the package broadcasts are handed over here.
        new ArchiveMonitorReceiver().onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.adgame")));
        // The removal report carries the APK name and event 2.
        Await.until(() -> AdService.INSTANCE.reports.size() == 2);
        assertEquals("ad-game.apk", report(1).getString("apkname"));
        assertEquals(2, report(1).getInt("event"));
    }

    /** An installed package is marked done and reported with the pending statistics once online. */
    @Test
    public void installedPackageIsReportedWhenOnline() throws Exception {
        File file = new File(app.getFilesDir(), "ad-game.apk");
        Files.write(file.toPath(), apk);
        // Reporting the APK first puts statistics in place for the package. The reports it sends
        // are then cleared, so the wait below counts only the report sent after the connectivity
        // broadcast.
        ApkStatReporter.reportApkFile(app, file);
        AdService.INSTANCE.reports.clear();

        new ArchiveMonitorReceiver().onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.adgame")));
        // The broadcast goes through the application, so any receiver registered for connectivity
        // changes gets it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Await.until(() -> AdService.INSTANCE.reports.size() == 1);
        JSONObject pending = report(0).getJSONArray("apk").getJSONObject(0);
        assertEquals("com.example.adgame", pending.getString("packagename"));
        assertEquals(2, pending.getInt("event"));
        // The stand-in keeps the report before it answers; the rows go once the answer is read.
        Await.until(() -> {
            // Each poll opens a new cursor, and try-with-resources closes it before the next poll.
            try (Cursor rows = DownloadDatabase.getInstance(app).queryRows("statistic", null, null)) {
                return rows.getCount() == 0;
            }
        });
    }
}
