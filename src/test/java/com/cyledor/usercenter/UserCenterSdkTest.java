/*
 * Exercises UserCenterSdk against UserCenterService in one long ordered scenario: app
 * registration, account register and login, token check, cloud records, file upload and download,
 * and logout. Every SDK call reports through the same main-looper handler. That handler copies
 * each Message into results, and next() hands the replies out one per call, in order. The asserts
 * check each reply's what code and, where present, its obj. Later steps depend on earlier ones,
 * because the login token and the stored records carry over between steps.
 */
package com.cyledor.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.UserCenterService;
import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class UserCenterSdkTest {
    /**
     * Filled on the main looper by handler and read by next(). Each entry is consumed once, by
     * index.
     */
    private final List<Message> results = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The Message is copied because the looper recycles the original after handleMessage
            // returns, which would leave a stored reference with cleared fields.
            Message copy = new Message();
            copy.copyFrom(msg);
            results.add(copy);
        }
    };

    /**
     * Returns the entry at the size results had on entry, so each call takes the next reply in
     * order. A reply delivered before the call counts as already seen, and the call waits for a
     * newer one.
     */
    private Message next() {
        int seen = results.size();
        Await.until(() -> results.size() > seen);
        return results.get(seen);
    }

    @Test
    public void accountAndCloudSaveAgainstTheUserCenter() throws Exception {
        standin.StandInServer.start();
        // Heartbeats are switched on before login so that the wait after login can see one arrive.
        // The setting is put back at the end because UserCenterService.INSTANCE is shared.
        UserCenterService.INSTANCE.config.put("heartbeat", "1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserCenterSdk sdk = new UserCenterSdk(activity);
        sdk.registerApp(handler, "game-key", "game-secret");
        assertEquals(80001, next().what);

        sdk.register(new UserAccount("player01", "secret1"), handler);
        assertEquals(60001, next().what);
        // Registering the same name again must fail with 60002. The reply's obj is a JSON string
        // whose error_no is 10005.
        sdk.register(new UserAccount("player01", "secret2"), handler);
        Message taken = next();
        assertEquals(60002, taken.what);
        assertEquals(10005, new JSONObject((String) taken.obj).getInt("error_no"));

        sdk.login(new UserAccount("player01", "wrong"), handler);
        assertEquals(70001, next().what);
        sdk.login(new UserAccount("player01", "secret1"), handler);
        assertEquals(70000, next().what);
        Await.until(() -> !UserCenterService.INSTANCE.heartbeats.isEmpty());

        // A fresh UserCenterSdk on the same activity still passes checkLoginToken, so the login
        // token outlives the SDK instance that made it.
        sdk = new UserCenterSdk(activity);
        sdk.checkLoginToken(handler);
        Message record = next();
        assertEquals(40000, record.what);
        assertTrue(record.obj.toString().startsWith("http://api.usercenter.example/v1/order/"));

        // These steps use slot1 version "1". The list reply must show that version, the info reply
        // carries a JSONObject whose data is the archived string, and a second delete of the same
        // version gives 30007 instead of 30006.
        sdk.archiveFile("slot1", "1", "level=3", handler);
        assertEquals(30010, next().what);
        sdk.fetchRecords("slot1", handler);
        Message list = next();
        assertEquals(30000, list.what);
        assertTrue(list.obj.toString().contains("\"version\":\"1\""));
        sdk.fetchInfo("slot1", handler);
        Message latest = next();
        assertEquals(30008, latest.what);
        assertEquals("level=3", ((JSONObject) latest.obj).getString("data"));
        sdk.deleteFile("slot1", "1", handler);
        assertEquals(30006, next().what);
        sdk.deleteFile("slot1", "1", handler);
        assertEquals(30007, next().what);

        // The file is uploaded from the files directory and downloaded into the cache directory,
        // so the byte comparison reads a separate file. Version "9" was never uploaded, so that
        // download must fail with 30003 and create no file.
        File save = new File(activity.getFilesDir(), "save.dat");
        Files.write(save.toPath(), "saved game".getBytes(StandardCharsets.UTF_8));
        sdk.uploadFile("slot2", "2", save.getPath(), handler);
        assertEquals(30004, next().what);
        File copy = new File(activity.getCacheDir(), "save.dat");
        sdk.downloadFile("slot2", "2", copy.getPath(), handler);
        assertEquals(30002, next().what);
        assertEquals("saved game", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
        File missing = new File(activity.getCacheDir(), "missing.dat");
        sdk.downloadFile("slot2", "9", missing.getPath(), handler);
        assertEquals(30003, next().what);
        assertFalse(missing.exists());
        // a failing reply (404, no Accept-Length) writes no file and is no success
        new DownloadTask().execute("http://api.usercenter.example/lost", missing.getPath());
        assertEquals(30003, next().what);
        // An upload to the same failing URL must report 30005.
        new UploadTask().execute("http://api.usercenter.example/lost", save.getPath());
        assertEquals(30005, next().what);

        // The first logout gives 50001 and a second logout gives 50002.
        sdk.logout(handler);
        assertEquals(50001, next().what);
        sdk.logout(handler);
        assertEquals(50002, next().what);
        UserCenterService.INSTANCE.config.put("heartbeat", "0");
    }
}
