/*
 * Runs the plugin's fast-pay flow under Robolectric and checks the activities it starts from the
 * host. An order is started with account, balance, limit and needPwd extras, and the test waits
 * for the FastPayPage. A click on the header must start a dial intent. Each touch on the bound
 * password field must start SafeKeyboardActivity, and the pwdLen that activity returns sets how
 * many mask characters the field holds.
 */
package com.calmeto.android.plugin.template;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.calmeto.android.common.safe.SafeKeyboardActivity;
import com.calmeto.android.plugin.module.FastPayPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleBarAndKeyboardTest {
    /** The service button dials the service line; the secure keyboard's length fills the password field, and it opens again. */
    @Test
    public void serviceButtonDialsAndKeyboardFillsThePassword() throws Exception {
        Plugin plugin = Plugin.start(Plugin.order("R500", "30").putExtra("yeepay_account", "13900000001")
                .putExtra("balance", "50.00").putExtra("daySum", "0").putExtra("uLimit", "200")
                .putExtra("needPwd", true));
        FastPayPage page = plugin.await(FastPayPage.class);
        // The test relies on the third child of the first HeaderView being the service button, so
        // reordering the header's children breaks this click.
        plugin.views(HeaderView.class).get(0).getChildAt(2).performClick();
        Intent dial = shadowOf(plugin.host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4000000000"), dial.getData());

        EditText password = plugin.views(EditText.class).get(0);
        // The field is bound before the touches below, because every round expects its ACTION_UP
        // to start the keyboard activity.
        page.bindSecureInput(password, 0, 20);
        for (int round = 0; round < 2; round++) {
            password.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
            Intent keyboard = shadowOf(plugin.host).getNextStartedActivity();
            assertEquals(SafeKeyboardActivity.class.getName(), keyboard.getComponent().getClassName());
            // Round 0 returns pwdLen 6 and expects "******". Round 1 returns 5 and expects
            // substring(1), which is "*****". So the returned length replaces the field's text
            // rather than adding to it, and a second touch opens the keyboard again.
            shadowOf(plugin.host).receiveResult(keyboard, 99, new Intent().putExtra("pwdLen", 6 - round));
            assertEquals("******".substring(round), password.getText().toString());
        }
    }
}
