package app.redeem;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.stats.AppConfig;
import app.stats.RedeemListener;
import app.stats.StatFacade;
import app.util.DeviceInfo;

import java.util.concurrent.atomic.AtomicInteger;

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

    @Test
    public void redeemIsRefusedAndTheCodeStaysLocked() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReflectionHelpers.setStaticField(DeviceInfo.class, "activity", null); // DeviceInfo keeps the first activity
        StatFacade.init(new AppConfig(activity, "YOUR_ITAROS_APP_ID", "000003"));
        AtomicInteger successes = new AtomicInteger();
        AtomicInteger failures = new AtomicInteger();
        int asked = RedeemService.INSTANCE.requests.size();

        RedeemCode.redeem("ABCD1234", new RedeemListener() {
            @Override
            public void onSuccess() {
                successes.incrementAndGet();
            }

            @Override
            public void onFailure() {
                failures.incrementAndGet();
            }
        });
        Await.until(() -> failures.get() == 1);

        assertEquals(0, successes.get());
        assertEquals(asked + 1, RedeemService.INSTANCE.requests.size()); // reached it with a good sign
        assertEquals("unused", RedeemService.INSTANCE.requests.get(asked).get("status"));
        assertEquals(2, activity.getSharedPreferences("RedeemCode", 0).getInt("ABCD1234", 0)); // locked
    }
}
