/*
 * JalvatiaManager is a singleton, and its executor carries the requests that init starts. setUp
 * drains that executor and puts in a fresh pool, then resets AdService's records, so each test
 * sees only its own traffic. The tests check two things. init must notify the config listener
 * once, record one config and one session, and store values in ScanConfigStore. An empty app id
 * must be rejected.
 */
package com.jalvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalvatia.monitor.ScanConfigStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.AdService;
import standin.StandInServer;
import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class JalvatiaManagerTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // an earlier init (the game's start) may still have requests in flight: let them land first
        ExecutorService earlier = ReflectionHelpers.getField(JalvatiaManager.getInstance(), "executor");
        earlier.shutdown();
        assertTrue(earlier.awaitTermination(15, TimeUnit.SECONDS));
        ReflectionHelpers.setField(JalvatiaManager.getInstance(), "executor", Executors.newFixedThreadPool(2));
        // The records are reset only after draining, so replies to an earlier init cannot land in
        // this test's lists.
        AdService.INSTANCE.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** init fetches the switch settings, the ad config and pings the session. */
    @Test
    public void initFetchesConfigAndStartsSession() {
        final JalvatiaManager manager = JalvatiaManager.getInstance();
        final AtomicInteger refreshed = new AtomicInteger();
        manager.setConfigListener(refreshed::incrementAndGet);
        manager.init(activity, "YOUR_JALVATIA_APP_ID", "YOUR_JALVATIA_KEY", "1.0.6");

        // The refresh count, the session and the stored switch are each set by separate work, so a
        // single wait covers all three before the asserts. The wait requires exactly one refresh.
        Await.until(() -> refreshed.get() == 1 && AdService.INSTANCE.sessions.size() == 1
                && ScanConfigStore.getInstance(activity).getBoolean("switch"));
        // AdService records each config request as the app id and the version joined by a space.
        assertEquals("YOUR_JALVATIA_APP_ID 1.0.6", AdService.INSTANCE.configs.get(0));
        assertEquals(1, manager.getConfig().getSwitchEnabled());
        assertEquals(1, manager.getConfig().getFullScreenEnabled());
        assertEquals(1, manager.getConfig().getNewConnection());
        assertTrue(AdService.INSTANCE.sessions.get(0).startsWith("YOUR_JALVATIA_APP_ID "));
        assertEquals("YOUR_JALVATIA_APP_ID", ScanConfigStore.getInstance(activity).getString("app", null));
    }

    @Test(expected = IllegalArgumentException.class)
    public void initRefusesAnEmptyAppId() {
        JalvatiaManager.getInstance().init(activity, "", "YOUR_JALVATIA_KEY", "1.0.6");
    }
}
