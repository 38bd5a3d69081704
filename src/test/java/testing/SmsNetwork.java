package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.telephony.SmsManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Test helper that plays the phone's SMS network (it needs Robolectric's SmsManager shadow, so it
 * lives with the tests): answers the last text message that the code sent through SmsManager by
 * firing its sent intent. Unpaid (a send failure) unless the test's own call says paid.
 */
public final class SmsNetwork {
    private SmsNetwork() {
    }

    /** The last text message sent, or null. */
    public static ShadowSmsManager.TextSmsParams last() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /** Forgets the last message: SmsManager.getDefault() outlives a test, so an earlier test's unanswered message stays the last. */
    public static void forget() {
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    /** Answers the last message once: it is gone afterwards, so a later send is told apart. */
    public static void answer(boolean paid) throws PendingIntent.CanceledException {
        ShadowSmsManager.TextSmsParams sms = last();
        if (sms == null || sms.getSentIntent() == null) {
            throw new AssertionError("no text message was sent");
        }
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        sms.getSentIntent().send(RuntimeEnvironment.getApplication(),
                paid ? Activity.RESULT_OK : SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
    }
}
