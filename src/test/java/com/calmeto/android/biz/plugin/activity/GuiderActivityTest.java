package com.calmeto.android.biz.plugin.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GuiderActivityTest {
    @Test
    public void opensThePagesThenReturnsTheirOutcome() {
        Intent start = new Intent().putExtra("start activitiy", Activity.class).putExtra("requestId", "R1")
                .putExtra("isShow games", true).putExtra("isShow mobiles", false);
        ActivityController<GuiderActivity> controller = Robolectric.buildActivity(GuiderActivity.class, start).setup();
        Intent pages = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Activity.class.getName(), pages.getComponent().getClassName());
        assertArrayEquals(new String[] {"GAMECARD", "NETGAME"}, pages.getStringArrayExtra("available games"));
        assertFalse(pages.hasExtra("available mobiles"));
        assertFalse(controller.get().isFinishing());

        controller.newIntent(new Intent(start).putExtra("payResult", "paySuccess").putExtra("returnCode", "0")
                .putExtra("hmac", "h1"));
        assertTrue(controller.get().isFinishing());
        Intent data = shadowOf(controller.get()).getResultIntent();
        assertEquals(0, shadowOf(controller.get()).getResultCode());
        assertEquals("0", data.getStringExtra("returnCode"));
        assertEquals("R1", data.getStringExtra("requestId"));
        assertEquals("h1", data.getStringExtra("hmac"));
    }
}
