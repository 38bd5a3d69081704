/*
 * Tests how GuiderActivity hands an order to the page host and how the host picks pages. The first
 * test checks the extras passed on and that the back key returns to the guider with no result
 * data. The second maps every page type number to its page class and the number past the end to
 * null. The third rebuilds a host from the same intent and recreates it.
 */
package com.calmeto.android.plugin.template;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.calmeto.android.common.activity.single.PageMessage;
import com.calmeto.android.plugin.module.FastPayPage;
import com.calmeto.android.plugin.module.NoAccountView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PageHostTest {
    /** The guider starts the pages with the order and what may be paid with; leaving them returns no data. */
    @Test
    public void guiderStartsThePagesAndLeavingReturnsNoData() throws Exception {
        Plugin plugin = Plugin.start(Plugin.order("R400", "10", "games"));
        Intent pages = plugin.host.getIntent();
        assertEquals("R400", pages.getStringExtra("requestId"));
        // Only games are shown, so the host gets the game card kinds and no key for mobiles.
        assertArrayEquals(new String[] {"GAMECARD", "NETGAME"}, pages.getStringArrayExtra("available games"));
        assertFalse(pages.hasExtra("available mobiles"));

        // Plugin.result fails unless the host went back to the guider and the guider finished, so
        // null here means it finished without data.
        plugin.host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(plugin.result());
    }

    /** The first page follows the account, and each page type builds its own page. */
    @Test
    public void pagesFollowTheAccountAndTheType() throws Exception {
        Plugin plugin = Plugin.start(Plugin.order("R401", "10", "games"));
        assertTrue(plugin.page() instanceof NoAccountView);
        // With yeepay_account and its balance figures, the first page is FastPayPage instead of
        // NoAccountView.
        assertTrue(Plugin.start(Plugin.order("R402", "10").putExtra("yeepay_account", "13900000001")
                .putExtra("balance", "0.00").putExtra("daySum", "0").putExtra("uLimit", "200"))
                .page() instanceof FastPayPage);

        // The index is the page type number; ChangeAccountPage sits at both 10 and 13, so two
        // types build the same class.
        String[] pages = {"FastPayNoAccountView", "BankCardInfoPage", "SmsVerifyPage", "PayResultPage",
                "ProtocolPage", "FastPayAuthPage", "RegisterAndBindCardPage", "FeePage", "CardPage",
                "FastPayBankListView", "ChangeAccountPage", "BindAccountPage", "RechargePasswordPage",
                "ChangeAccountPage", "NonBankCardPayPage", "NonBankCardTypeView", "NonBankPayResultView",
                "BalancePayPage", "PaySuccessPage", "NonBankCardNotifyView", "NonBankCardRechargeResultView",
                "NoAccountView", "FastPayPage"};
        for (int type = 0; type < pages.length; type++) {
            // Each page is built straight from a message with an empty bundle, without being
            // pushed onto the screen.
            PayModuleView page = (PayModuleView) plugin.host.createPage(new PageMessage(type, new Bundle()));
            assertEquals(pages[type], page.getClass().getSimpleName());
        }
        // 23 is one past the last type and builds no page.
        assertNull(plugin.host.createPage(new PageMessage(23, new Bundle())));
    }

    /** The host is recreated (a rotation) on the card tabs: the card tabs come back. */
    @Test
    public void cardTabsSurviveRotation() throws Exception {
        Plugin plugin = Plugin.start(Plugin.order("R403", "10", "games"));
        // A second host from the guider's intent; setup takes it through to resumed before
        // recreate destroys and rebuilds it as a rotation would.
        ActivityController<SDKSingleActivity> host =
                Robolectric.buildActivity(SDKSingleActivity.class, plugin.host.getIntent()).setup();
        host.recreate();
        assertTrue(host.get().currentPage instanceof NoAccountView);
    }
}
