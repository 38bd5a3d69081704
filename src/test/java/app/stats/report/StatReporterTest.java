package app.stats.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.stats.AppConfig;
import app.stats.PayInfo;
import app.stats.StatFacade;
import app.util.DeviceInfo;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import standin.TrackerService;
import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class StatReporterTest {
    private final TrackerService tracker = TrackerService.INSTANCE;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // an earlier start's reports may still be on their way: let them land before the tracker forgets
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Matches on the thread's own class, so only Thread subclasses declared in this
            // package are waited for; a plain Thread running their code would not match.
            if (thread.getClass().getPackageName().equals("app.stats.report")) {
                // Waits at most 15 seconds per thread, then carries on even if it is still
                // running.
                thread.join(15000);
            }
        }
        // The tracker is a shared singleton, so its lists are emptied for every test to count from
        // zero.
        tracker.reports.clear();
        tracker.prepares.clear();
        tracker.confirms.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReflectionHelpers.setStaticField(DeviceInfo.class, "activity", null); // DeviceInfo keeps the first activity
        // The app id and path "000003" given here come back as the appid and path fields of every
        // report.
        StatFacade.init(new AppConfig(activity, "YOUR_ITAROS_APP_ID", "000003"));
    }

    @Test
    public void startSessionReportsInstallUpdateAndStoredSessions() {
        SharedPreferences stat = activity.getSharedPreferences("StatPreference", 0);
        SharedPreferences sessions = activity.getSharedPreferences("sessionsInfo", 0);
        stat.edit().putInt("VersionCode", 0).commit(); // the manifest's versionCode 1 is newer
        // The value is start time, session count and seconds joined by "&": here it must become
        // ostime with the key's day, snum 3 and stime 120 in the session upload.
        sessions.edit().putString("2020-01-02", "10:00:00&3&120").commit();
        ShadowBuild.setModel("Nexus 5"); // a space in the model name

        StatFacade.startSession();
        // Three reports are expected, with the new-user flag cleared, the stored version raised to
        // 1 and the old day replaced by the entry of this session.
        Await.until(() -> tracker.reports.size() == 3 && !stat.getBoolean("isNewUser", true)
                && stat.getInt("VersionCode", 0) == 1 && !sessions.contains("2020-01-02")
                && sessions.getAll().size() == 1); // this session, opened again after the upload

        for (Map<String, String> report : tracker.reports) {
            assertEquals("YOUR_ITAROS_APP_ID", report.get("appid"));
            assertEquals("000003", report.get("path"));
            assertEquals("robolectric-Nexus 5", report.get("device"));
            // Only the session report carries a sessions field; the others are checked for the
            // shared fields alone.
            if (report.get("op").equals("session")) {
                // The whole sessions string is the failure message, so a mismatch shows what was
                // sent.
                assertTrue(report.get("sessions"),
                        report.get("sessions").contains("{\"ostime\":\"2020-01-02 10:00:00\",\"stime\":120,\"snum\":3}"));
            }
        }
    }

    @Test
    public void updatePlayTimeAddsElapsedSecondsToTodaysSession() throws InterruptedException {
        // Without a network nothing is uploaded, so the session written by startSession stays in
        // preferences to be read back.
        offline();
        StatFacade.startSession();
        Thread.sleep(1100); // the play time is measured on the wall clock
        StatFacade.updatePlayTime();

        Map<String, ?> sessions = activity.getSharedPreferences("sessionsInfo", 0).getAll();
        assertEquals(1, sessions.size());
        // Split as in the other test: index 1 is the session count and index 2 the seconds.
        String[] entry = ((String) sessions.values().iterator().next()).split("&");
        assertEquals("1", entry[1]);
        // At least 1 because 1100 ms passed between start and update.
        assertTrue(Integer.parseInt(entry[2]) >= 1);
    }

    @Test
    public void payReportsReachTrackerAndOfflineRecordsAreSentLater() {
        PayInfo info = new PayInfo("000003", "CYLEDOR_BUYSERA1", 2.0f, 1);
        // Emptied so the wait below only passes once the prepare reply has set a new order id.
        StatReporter.orderId = "";
        StatFacade.reportPrepare(info);
        Await.until(() -> tracker.prepares.size() == 1 && !StatReporter.orderId.isEmpty());
        StatFacade.reportConfirm(info, "");
        Await.until(() -> tracker.confirms.size() == 1);
        // Index 14 of the confirm record carries the item code and index 10 the order id.
        assertEquals("CYLEDOR_BUYSERA1", tracker.confirms.get(0)[14]);
        assertEquals(StatReporter.orderId, tracker.confirms.get(0)[10]); // the order id of the prepare

        // The previous network info is kept to be restored later.
        NetworkInfo online = offline();
        StatFacade.reportPrepare(info);
        StatFacade.reportConfirm(info, "");
        SharedPreferences iap = activity.getSharedPreferences("iapRreference", 0);
        // While offline both records are queued in preferences instead of being sent.
        assertFalse(iap.getString("prepareKey", "").isEmpty());
        assertFalse(iap.getString("confirmKey", "").isEmpty());

        shadowOf(connectivity()).setActiveNetworkInfo(online);
        StatFacade.startSession(); // sends what is queued
        // The queue only counts as sent when the tracker has two of each and both keys are empty
        // again.
        Await.until(() -> tracker.prepares.size() == 2 && tracker.confirms.size() == 2
                && iap.getString("prepareKey", "").isEmpty() && iap.getString("confirmKey", "").isEmpty());
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Returns the active network info from before clearing it, so the caller can restore it.
     */
    private NetworkInfo offline() {
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        return online;
    }
}
