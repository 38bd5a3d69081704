/*
 * Tests the SMS activity from SMS.show to the callback. open starts it on a host activity and
 * checks the prompt; send presses start, waits for the message on the fake SMS network and answers
 * it paid or unpaid. Callback calls are tagged into heard; a paid reply finishes the activity, an
 * unpaid one keeps the start button for a retry, and cancel finishes with "cancel".
 */
package cn.lorviria.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Await;
import testing.SmsNetwork;

@RunWith(RobolectricTestRunner.class)
public class SMSTest {
    private final List<String> heard = new ArrayList<>();
    /**
     * onError is tagged "cancel", as the cancel button produces it; onResultWithCode records the
     * code too.
     */
    private final SmsCallback callback = new SmsCallback() {
        @Override
        public void onError(String name) {
            heard.add("cancel " + name);
        }

        @Override
        public void onResult(String name) {
            heard.add("ok " + name);
        }

        @Override
        public void onResultWithCode(String name, int code) {
            heard.add("fail " + name + " " + code);
        }
    };

    private SMS open() {
        // Forgets the last message so send waits only for the one this test causes.
        SmsNetwork.forget();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The first argument is the SMS text, the fourth its destination, the fifth the prompt
        // shown and the last the name passed to the callback.
        SMS.show("39696-1", host, callback, "10660000", "Buy 100 coupons for 2 yuan?", "Bought.", "39696");
        // show only starts an intent, so the SMS activity is built from that intent.
        SMS sms = Robolectric.buildActivity(SMS.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("Buy 100 coupons for 2 yuan?", sms.statusView.getText().toString());
        return sms;
    }

    private SMS send(boolean paid) throws Exception {
        SMS sms = open();
        sms.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The message is sent asynchronously, hence the wait after idling.
        Await.until(() -> SmsNetwork.last() != null);
        assertEquals("10660000", SmsNetwork.last().getDestinationAddress());
        assertEquals("39696-1", SmsNetwork.last().getText());
        SmsNetwork.answer(paid);
        // The reply is handled asynchronously too.
        Await.until(() -> !heard.isEmpty());
        return sms;
    }

    @Test
    public void paidSmsReportsSuccess() throws Exception {
        SMS sms = send(true);
        assertEquals(List.of("ok 39696"), heard);
        assertTrue(sms.isFinishing());
    }

    @Test
    public void unpaidSmsReportsFailureAndOffersARetry() throws Exception {
        SMS sms = send(false);
        // An unpaid reply reports code -1.
        assertEquals(List.of("fail 39696 -1"), heard);
        assertEquals(View.VISIBLE, sms.startButton.getVisibility());
    }

    @Test
    public void cancelReportsCancel() {
        SMS sms = open();
        sms.cancelButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancel 39696"), heard);
        assertTrue(sms.isFinishing());
    }
}
