package com.calmeto.android.plugin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.calmeto.android.biz.config.ApiConfig;
import com.calmeto.android.biz.service.ServiceClient;
import com.calmeto.android.common.activity.single.PageMessage;
import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.nonbank.NonBankCardQueryResultRequest;
import com.calmeto.android.plugin.module.NoAccountView;
import com.calmeto.android.plugin.template.Plugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.CalmetoPayService;
import testing.SmsNetwork;

@RunWith(RobolectricTestRunner.class)
public class PrepaidCardPayTest {
    private static Plugin gameCardPage(String requestId, String amount, boolean paid) throws Exception {
        Plugin plugin = Plugin.start(Plugin.order(requestId, amount, "games"));
        CalmetoPayService.INSTANCE.setPaid(paid);
        assertTrue(plugin.page() instanceof NoAccountView);
        plugin.views(ListView.class).get(0).performItemClick(null, 0, 0);
        plugin.await(NonBankCardPayPage.class);
        return plugin;
    }

    /** A game card pays the order: NoAccountView, the card form, the post and poll, the result, back to the caller. */
    @Test
    public void gameCardPaysTheOrder() throws Exception {
        Plugin plugin = gameCardPage("R100", "10", true);
        CalmetoPayService.INSTANCE.addPrepaidCard("GAMECARD", "G001", "P001", 10);
        plugin.type("G001", "P001");
        plugin.foot();
        plugin.await(NonBankPayResultView.class);
        plugin.click("付款成功");
        plugin.click("完 成");

        Intent result = plugin.result();
        assertEquals("0", result.getStringExtra("returnCode"));
        assertEquals("R100", result.getStringExtra("requestId"));
    }

    /** The untouched stand-in leaves the order unpaid: the failure result shows the card's value untaken and hands back 842. */
    @Test
    public void unpaidOrderFails() throws Exception {
        Plugin plugin = gameCardPage("R106", "10", false);
        CalmetoPayService.INSTANCE.addPrepaidCard("GAMECARD", "G001", "P001", 10);
        plugin.type("G001", "P001");
        plugin.foot();
        plugin.await(NonBankPayResultView.class);
        plugin.click("付款失败");
        plugin.click("10.00");
        plugin.foot();
        assertEquals("842", plugin.result().getStringExtra("returnCode"));
    }

    /** A wrong password ends on the failure result, which hands back the server's code. */
    @Test
    public void wrongPasswordFails() throws Exception {
        Plugin plugin = gameCardPage("R101", "10", true);
        CalmetoPayService.INSTANCE.addPrepaidCard("GAMECARD", "G001", "P001", 10);
        plugin.type("G001", "P009");
        plugin.foot();
        plugin.await(NonBankPayResultView.class);
        plugin.click("付款失败");
        plugin.click("无效");
        plugin.foot();
        assertEquals("842", plugin.result().getStringExtra("returnCode"));
    }

    /** A card type without face values takes a typed amount; an empty one is refused before anything is sent. */
    @Test
    public void emptyFaceValueIsRefused() throws Exception {
        Plugin plugin = Plugin.start(Plugin.order("R104", "10", "games"));
        Bundle bundle = plugin.host.getIntent().getExtras();
        bundle.putString("nonbankCardName", "通用游戏卡");
        bundle.putString("nonbankCardFrpid", "GAMECARD");
        plugin.host.pushPage(new PageMessage(14, bundle));
        plugin.type("", "G001", "P001");
        plugin.foot();
        assertTrue(Plugin.dialogText().contains("请输入卡面额"));
        assertTrue(plugin.page() instanceof NonBankCardPayPage);
        assertEquals(843, ((BaseResponse) ServiceClient.getInstance().sendNonBankCardQueryResultRequest(
                ApiConfig.SERVER_URL, new NonBankCardQueryResultRequest("5004", "1.1", "R104", ""), "S")).statusCode);
    }

    /** While the order is in process the polls answer busy: the busy page leaves a phone for an SMS notice, or waits on for the result. */
    @Test
    public void busyPageNotifiesOrWaits() throws Exception {
        Plugin plugin = gameCardPage("R105", "10", true);
        CalmetoPayService.INSTANCE.addPrepaidCard("GAMECARD", "G001", "P001", 10);
        CalmetoPayService.INSTANCE.setInProcess(true);
        plugin.type("G001", "P001");
        plugin.foot();
        plugin.await(NonBankCardNotifyView.class);

        plugin.click("稍 后 通 知");
        assertTrue(Plugin.dialogText().contains("请输入手机号码"));
        plugin.type("13800000005");
        plugin.click("稍 后 通 知");
        CalmetoPayService.INSTANCE.setInProcess(false);
        plugin.foot();
        plugin.await(NonBankPayResultView.class);
        plugin.click("付款成功");
        plugin.click("完 成");
        assertEquals("0", plugin.result().getStringExtra("returnCode"));
    }

    /** Pays 30 with a card of 50 and asks to move the 20 left to an account: the login page. */
    private static Plugin payWithLeftover(String requestId) throws Exception {
        Plugin plugin = gameCardPage(requestId, "30", true);
        CalmetoPayService.INSTANCE.addPrepaidCard("GAMECARD", "G050", "P050", 50);
        plugin.click("10 元");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        plugin.type("G050", "P050");
        plugin.foot();
        plugin.await(NonBankPayResultView.class);
        plugin.views(CheckBox.class).get(0).setChecked(true);
        plugin.foot();
        plugin.await(BindAccountPage.class);
        return plugin;
    }

    /** What a card holds beyond the order goes to an account after logging in: the recharge result page. */
    @Test
    public void leftoverGoesToAnAccount() throws Exception {
        Plugin plugin = payWithLeftover("R102");
        CalmetoPayService.INSTANCE.addMember("13900000003", "secret33", "13900000003", 5);
        plugin.type("13900000003", "secret33");
        plugin.foot();
        plugin.await(NonBankCardRechargeResultView.class);
        assertEquals(25.0, CalmetoPayService.INSTANCE.balanceOf("13900000003"), 0.001);
        plugin.foot();
        assertEquals("0", plugin.result().getStringExtra("returnCode"));
    }

    /** With a SIM, the phone authenticates by an SMS to the service number, the enquiry polls, a new account is registered with its password. */
    @Test
    public void phoneAuthenticatesBySmsAndRegisters() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setSubscriberId("460001234567890");
        Plugin plugin = payWithLeftover("R103");
        plugin.foot();
        ShadowSmsManager.TextSmsParams sms = SmsNetwork.last();
        assertEquals("106900000001", sms.getDestinationAddress());
        CalmetoPayService.INSTANCE.receiveSms("13900000004", sms.getText());

        plugin.await(RechargePasswordPage.class);
        plugin.type("secret44", "secret44");
        plugin.foot();
        plugin.await(NonBankCardRechargeResultView.class);
        assertEquals(20.0, CalmetoPayService.INSTANCE.balanceOf("13900000004"), 0.001);
    }

    /** A busy order that then fails: waiting on ends on the failure result, which hands back 842. */
    @Test
    public void busyOrderThatFailsEndsOnTheFailure() throws Exception {
        Plugin plugin = gameCardPage("R107", "10", false);
        CalmetoPayService.INSTANCE.addPrepaidCard("GAMECARD", "G001", "P001", 10);
        CalmetoPayService.INSTANCE.setInProcess(true);
        plugin.type("G001", "P001");
        plugin.foot();
        plugin.await(NonBankCardNotifyView.class);
        CalmetoPayService.INSTANCE.setInProcess(false);
        plugin.foot();
        plugin.await(NonBankPayResultView.class);
        plugin.click("付款失败");
        plugin.foot();
        assertEquals("842", plugin.result().getStringExtra("returnCode"));
    }

    /** A typed face value that is no number is refused like an empty one. */
    @Test
    public void malformedFaceValueIsRefused() throws Exception {
        Plugin plugin = Plugin.start(Plugin.order("R108", "10", "games"));
        Bundle bundle = plugin.host.getIntent().getExtras();
        bundle.putString("nonbankCardName", "通用游戏卡");
        bundle.putString("nonbankCardFrpid", "GAMECARD");
        plugin.host.pushPage(new PageMessage(14, bundle));
        plugin.type("1-0", "G001", "P001");
        plugin.foot();
        assertTrue(Plugin.dialogText().contains("请输入卡面额"));
        assertTrue(plugin.page() instanceof NonBankCardPayPage);
    }
}
