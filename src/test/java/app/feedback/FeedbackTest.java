/*
 * Robolectric tests of Feedback.submit: each starts StandInServer, clears the recorded feedbacks,
 * resets the static send clock and re-inits StatFacade with a fresh activity, so feedback and
 * timing from an earlier test do not carry over.
 */
package app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import app.stats.AppConfig;
import app.stats.FeedbackListener;
import app.stats.StatFacade;
import app.util.DeviceInfo;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.FeedbackService;
import standin.StandInServer;
import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private final FeedbackService service = FeedbackService.INSTANCE;
    private final AtomicInteger heard = new AtomicInteger();
    /**
     * Counts every callback; the outcome is judged from service.feedbacks and Feedback.sending
     * instead.
     */
    private final FeedbackListener listener = heard::incrementAndGet;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        service.feedbacks.clear();
        Feedback.lastSubmitTime = -1L; // the rate rule's clock is static
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReflectionHelpers.setStaticField(DeviceInfo.class, "activity", null); // DeviceInfo keeps the first activity
        StatFacade.init(new AppConfig(activity, "YOUR_ITAROS_APP_ID", "000003"));
    }

    @Test
    public void submitPostsTheMessageThenRefusesAnotherWithinThreeMinutes() {
        Feedback.submit("The game stops at level 3", "1", listener);
        // Waits for both the callback and the send flag to clear, since the first send completes
        // asynchronously.
        Await.until(() -> heard.get() == 1 && !Feedback.sending);
        assertEquals(1, service.feedbacks.size());
        assertEquals("The game stops at level 3", service.feedbacks.get(0).message);
        assertEquals("1", service.feedbacks.get(0).type);

        Feedback.submit("And again at level 4", "1", listener);
        // Checked without waiting: the refused second call reports at once and posts nothing.
        assertEquals(2, heard.get());
        assertFalse(Feedback.sending);
        assertEquals(1, service.feedbacks.size());
    }

    @Test
    public void messageOutsideSixTo250CharactersIsNotSent() {
        Feedback.submit("short", "1", listener);
        // new char[251] is all zero chars, and replacing them with x makes a 251-char string;
        // short has 5.
        Feedback.submit(new String(new char[251]).replace('\0', 'x'), "1", listener);
        // Both calls report at once, and neither starts a send.
        assertEquals(2, heard.get());
        assertFalse(Feedback.sending);
    }
}
