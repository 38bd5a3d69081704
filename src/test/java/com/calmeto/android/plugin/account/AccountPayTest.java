package com.calmeto.android.plugin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calmeto.android.biz.config.ApiConfig;
import com.calmeto.android.biz.service.ServiceClient;
import com.calmeto.android.common.activity.single.PageMessage;
import com.calmeto.android.core.network.model.bankcard.AccountInfoResponse;
import com.calmeto.android.core.network.model.bankcard.BindRequest;
import com.calmeto.android.plugin.fastpay.module.BankCardInfoPage;
import com.calmeto.android.plugin.fastpay.module.FastPayBankListView;
import com.calmeto.android.plugin.fastpay.module.PayResultPage;
import com.calmeto.android.plugin.fastpay.module.SmsVerifyPage;
import com.calmeto.android.plugin.module.FastPayPage;
import com.calmeto.android.plugin.template.Plugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import standin.CalmetoPayService;

@RunWith(RobolectricTestRunner.class)
public class AccountPayTest {
    /** An order for a known account, as the user center passes it. */
    static Intent accountOrder(String requestId, String amount, String account, String balance) throws Exception {
        return Plugin.order(requestId, amount, "games", "mobiles").putExtra("yeepay_account", account)
                .putExtra("yeepay_accounts", new String[] {account}).putExtra("uid", "U9")
                .putExtra("balance", balance).putExtra("limit", "5000").putExtra("limitA", "5000")
                .putExtra("limitB", "20000").putExtra("daySum", "0").putExtra("uLimit", "200")
                .putExtra("needPwd", true).putExtra("fastPayData", "").putExtra("masterPhoneNO", account);
    }

    /**
     * Fast pay page, the account list, logging in to another account, balance pay, the
     * success page, back to the caller.
     */
    @Test
    public void otherAccountPaysFromItsBalance() throws Exception {
        Plugin plugin = Plugin.start(accountOrder("R300", "30", "13900000001", "0.00"));
        CalmetoPayService.INSTANCE.addMember("13900000002", "secret22", "13900000002", 100);
        CalmetoPayService.INSTANCE.setPaid(true);
        plugin.await(FastPayPage.class);
        plugin.click("易宝账户：13900000001");

        plugin.await(ChangeAccountPage.class);
        plugin.click("使用其他帐号");
        plugin.await(BindAccountPage.class);
        plugin.type("13900000002", "secret22");
        plugin.foot();

        plugin.await(BalancePayPage.class);
        plugin.type("secret22");
        plugin.foot();
        plugin.await(PaySuccessPage.class);
        plugin.click("账户余额：70.00");
        plugin.foot();

        Intent result = plugin.result();
        assertEquals("0", result.getStringExtra("returnCode"));
        assertEquals("R300", result.getStringExtra("requestId"));
        assertEquals(70.0, CalmetoPayService.INSTANCE.balanceOf("13900000002"), 0.001);
    }

    /** The user center logged in to an account holding balance, with a card bound to cardPhone (none if null): the fast pay page. */
    private static Plugin loggedIn(String requestId, String account, double balance, String cardPhone) throws Exception {
        return loggedIn(accountOrder(requestId, "30", account, String.format(Locale.US, "%.2f", balance)),
                account, balance, cardPhone);
    }

    private static Plugin loggedIn(Intent order, String account, double balance, String cardPhone) throws Exception {
        CalmetoPayService.INSTANCE.addMember(account, "secret", account, balance);
        if (cardPhone != null) {
            CalmetoPayService.INSTANCE.addBoundCard(account, "ICBC", "6222020000001234", cardPhone);
        }
        CalmetoPayService.INSTANCE.setPaid(true);
        AccountInfoResponse info = bind(account, "true");
        Plugin plugin = Plugin.start(order.putExtra("fastPayData", info.fastPayData).putExtra("uid", info.uid));
        plugin.await(FastPayPage.class);
        return plugin;
    }

    /** Fast pay with the account's card bound to its own phone pays at once, after a wrong password is refused. */
    @Test
    public void boundCardPaysAtOnce() throws Exception {
        Plugin plugin = loggedIn("R301", "13900000005", 0, "13900000005");
        plugin.click("ICBC(1234)");
        plugin.type("wrong");
        plugin.foot();
        plugin.await(() -> String.valueOf(Plugin.dialogText()).contains("支付密码错误"));
        plugin.type("secret");
        plugin.foot();
        plugin.await(PayResultPage.class);
        plugin.click("付款成功");
        plugin.foot();
        assertEquals("0", plugin.result().getStringExtra("returnCode"));
    }

    /** Fast pay with a card bound to another phone is confirmed by the SMS code sent to that phone. */
    @Test
    public void boundCardOfAnotherPhoneConfirmsBySms() throws Exception {
        Plugin plugin = loggedIn("R303", "13900000008", 0, "13800000088");
        plugin.click("ICBC(1234)");
        plugin.type("secret");
        plugin.foot();
        plugin.await(SmsVerifyPage.class);
        plugin.type(CalmetoPayService.INSTANCE.smsCodeFor("13800000088"));
        plugin.foot();
        plugin.await(PayResultPage.class);
        plugin.foot();
        assertEquals("0", plugin.result().getStringExtra("returnCode"));
    }

    /** Binds the account, asking the server to want its pay password or not. */
    private static AccountInfoResponse bind(String account, String needPassword) throws Exception {
        return (AccountInfoResponse) ServiceClient.getInstance().sendBindRequest(ApiConfig.SERVER_URL,
                new BindRequest("1003", "1.1", account, "secret", "IMEI", "IMSI", "normal", "MAC", needPassword), "S");
    }

    /**
     * With the pay password verified before (trxPwdVerify) the page has no password field: a refusal of it
     * shows the server's message, and once the server no longer wants it the card of another phone pays by SMS.
     */
    @Test
    public void verifiedPasswordFastPayShowsARefusalThenConfirmsBySms() throws Exception {
        Plugin plugin = loggedIn(accountOrder("R307", "30", "13900000010", "0.00").putExtra("trxPwdVerify", true),
                "13900000010", 0, "13800000010");
        plugin.click("ICBC(1234)");
        plugin.foot();
        plugin.await(() -> String.valueOf(Plugin.dialogText()).contains("支付密码错误"));
        bind("13900000010", "false");
        plugin.foot();
        plugin.await(SmsVerifyPage.class);
        plugin.type(CalmetoPayService.INSTANCE.smsCodeFor("13800000010"));
        plugin.foot();
        plugin.await(PayResultPage.class);
        plugin.foot();
        assertEquals("0", plugin.result().getStringExtra("returnCode"));
    }

    /** Too little balance: the password is checked, then the recharge's bank list. */
    private static Plugin rechargeShortfall(String requestId, String account, String cardPhone) throws Exception {
        Plugin plugin = loggedIn(requestId, account, 10, cardPhone);
        plugin.type("secret");
        plugin.foot();
        plugin.await(FastPayBankListView.class);
        plugin.views(ListView.class).get(0).performItemClick(null, 0, 0);
        return plugin;
    }

    /** The shortfall comes from a card bound to another phone after its SMS code, then the order is paid. */
    @Test
    public void shortfallIsRechargedFromABoundCard() throws Exception {
        Plugin plugin = rechargeShortfall("R302", "13900000006", "13800000066");
        plugin.await(SmsVerifyPage.class);
        plugin.await(() -> CalmetoPayService.INSTANCE.smsCodeFor("13800000066") != null);
        plugin.type(CalmetoPayService.INSTANCE.smsCodeFor("13800000066"));
        plugin.foot();
        plugin.await(PayResultPage.class);
        plugin.foot();
        assertEquals("0", plugin.result().getStringExtra("returnCode"));
        assertEquals(0.0, CalmetoPayService.INSTANCE.balanceOf("13900000006"), 0.001);
    }

    /** A card bound to the member's own phone recharges the shortfall at once, without an SMS code. */
    @Test
    public void ownPhoneCardRechargesWithoutSms() throws Exception {
        Plugin plugin = rechargeShortfall("R304", "13900000004", "13900000004");
        plugin.await(PayResultPage.class);
        plugin.foot();
        assertEquals("0", plugin.result().getStringExtra("returnCode"));
        assertEquals(0.0, CalmetoPayService.INSTANCE.balanceOf("13900000004"), 0.001);
    }

    /** Without a bound card the shortfall comes through the card form (8004) and its SMS code; 完成 ends the flow. */
    @Test
    public void shortfallIsRechargedThroughTheCardForm() throws Exception {
        Plugin plugin = rechargeShortfall("R305", "13900000003", null);
        plugin.await(BankCardInfoPage.class);
        plugin.type("6222020000000001", "张三", "110101199001011237", "13800000003", "1230", "123");
        plugin.foot();
        plugin.await(SmsVerifyPage.class);
        plugin.type(CalmetoPayService.INSTANCE.smsCodeFor("13800000003"));
        plugin.foot();
        plugin.await(PayResultPage.class);
        plugin.click("完 成");
        assertEquals("0", plugin.result().getStringExtra("returnCode"));
    }

    /** Password-free balance pay (under uLimit) of an account the server does not know: no card row, the server's message. */
    @Test
    public void passwordFreeBalancePayShowsTheRefusal() throws Exception {
        Plugin plugin = Plugin.start(accountOrder("R306", "30", "13900000009", "100.00").putExtra("needPwd", false));
        plugin.await(FastPayPage.class);
        plugin.host.pushPage(new PageMessage(17, plugin.host.getIntent().getExtras()));
        BalancePayPage page = plugin.await(BalancePayPage.class);
        assertNotEquals(View.VISIBLE, page.cardTypeLayout.getVisibility());
        plugin.foot();
        plugin.await(() -> String.valueOf(Plugin.dialogText()).contains("账户不存在"));
        assertTrue(plugin.page() instanceof BalancePayPage);
    }
}
