/*
 * Robolectric tests of RedeemCode.redeem: a code the server refuses ends up stored as 2, and a
 * code already stored as 3 fails with no request sent. Request counts are measured from the size
 * recorded in setUp, since setUp never clears RedeemService.INSTANCE.requests.
 */
package app.redeem;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.stats.AppConfig;
import app.stats.RedeemListener;
import app.stats.StatFacade;
import app.util.DeviceInfo;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.RedeemService;
import standin.StandInServer;
import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class RedeemCodeTest {
    /**
     * Separate counters, so each test can check that only failure fired.
     */
    private final AtomicInteger successes = new AtomicInteger();
    private final AtomicInteger failures = new AtomicInteger();
    private final RedeemListener listener = new RedeemListener() {
        @Override
        public void onSuccess() {
            successes.incrementAndGet();
        }

        @Override
        public void onFailure() {
            failures.incrementAndGet();
        }
    };
    private Activity activity;
    /**
     * The request count before the test runs, which later asserts use as their base.
     */
    private int asked;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReflectionHelpers.setStaticField(DeviceInfo.class, "activity", null); // DeviceInfo keeps the first activity
        StatFacade.init(new AppConfig(activity, "YOUR_ITAROS_APP_ID", "000003"));
        asked = RedeemService.INSTANCE.requests.size();
    }

    @Test
    public void redeemIsRefusedAndTheCodeStaysLocked() {
        RedeemCode.redeem("ABCD1234", listener);
        // Waits because the refusal comes back asynchronously.
        Await.until(() -> failures.get() == 1);

        assertEquals(0, successes.get());
        assertEquals(asked + 1, RedeemService.INSTANCE.requests.size()); // reached it with a good sign
        // Reads the request this test added, which sits at index asked.
        assertEquals("unused", RedeemService.INSTANCE.requests.get(asked).get("status"));
        assertEquals(2, activity.getSharedPreferences("RedeemCode", 0).getInt("ABCD1234", 0)); // locked
    }

    @Test
    public void usedCodeIsRefusedWithoutAsking() {
        // commit writes synchronously, so redeem reads 3 straight away.
        activity.getSharedPreferences("RedeemCode", 0).edit().putInt("USED0001", 3).commit();
        RedeemCode.redeem("USED0001", listener);

        // No waiting here: the refusal is reported before redeem returns.
        assertEquals(1, failures.get());
        // Equal to the base, so nothing reached RedeemService.
        assertEquals(asked, RedeemService.INSTANCE.requests.size());
    }
}
