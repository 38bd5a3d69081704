package com.calmeto.android.plugin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.calmeto.android.plugin.module.NoAccountView;
import com.calmeto.android.plugin.template.Plugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CalmetoPayService;

@RunWith(RobolectricTestRunner.class)
public class PrepaidCardPayTest {
    /** Job 3: a game card pays the order: NoAccountView, the card form, the post and poll, the result, back to the caller. */
    @Test
    public void gameCardPaysTheOrder() throws Exception {
        Plugin plugin = Plugin.start(Plugin.order("R100", "10", "games"));
        CalmetoPayService.INSTANCE.addPrepaidCard("GAMECARD", "G001", "P001", 10);
        CalmetoPayService.INSTANCE.setPaid(true);
        assertTrue(plugin.page() instanceof NoAccountView);
        ListView cards = plugin.views(ListView.class).get(0);
        cards.performItemClick(null, 0, 0);

        plugin.await(NonBankCardPayPage.class);
        plugin.type("G001", "P001");
        plugin.foot();
        plugin.await(NonBankPayResultView.class);
        plugin.click("完 成");

        Intent result = plugin.result();
        assertEquals("0", result.getStringExtra("returnCode"));
        assertEquals("R100", result.getStringExtra("requestId"));
    }
}
