package com.calmeto.android.plugin.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.calmeto.android.biz.config.ApiConfig;
import com.calmeto.android.biz.service.ServiceClient;
import com.calmeto.android.core.network.model.bankcard.AccountInfoResponse;
import com.calmeto.android.core.network.model.bankcard.BindRequest;
import com.calmeto.android.plugin.fastpay.module.FastPayBankListView;
import com.calmeto.android.plugin.fastpay.module.PayResultPage;
import com.calmeto.android.plugin.fastpay.module.SmsVerifyPage;
import com.calmeto.android.plugin.module.FastPayPage;
import com.calmeto.android.plugin.template.Plugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
     * Job 5: fast pay page, the account list, logging in to another account, balance pay, the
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

    /** Job 5: the user center logged in; fast pay with the account's bound card pays at once. */
    @Test
    public void boundCardPaysAtOnce() throws Exception {
        Intent order = accountOrder("R301", "30", "13900000005", "0.00");
        CalmetoPayService.INSTANCE.addMember("13900000005", "secret55", "13900000005", 0);
        CalmetoPayService.INSTANCE.addBoundCard("13900000005", "ICBC", "6222020000000055", "13900000005");
        CalmetoPayService.INSTANCE.setPaid(true);
        AccountInfoResponse info = (AccountInfoResponse) ServiceClient.getInstance().sendBindRequest(
                ApiConfig.SERVER_URL, new BindRequest("1003", "1.1", "13900000005", "secret55", "IMEI", "IMSI",
                        "normal", "MAC", "true"), "S");
        Plugin plugin = Plugin.start(order.putExtra("fastPayData", info.fastPayData).putExtra("uid", info.uid));
        plugin.await(FastPayPage.class);
        plugin.click("ICBC(0055)");
        plugin.type("secret55");
        plugin.foot();
        plugin.await(PayResultPage.class);
        plugin.click("付款成功");
        plugin.foot();
        assertEquals("0", plugin.result().getStringExtra("returnCode"));
    }

    /** Job 5: too little balance: the password is checked, the shortfall comes from a bound card after its SMS code, then the order is paid. */
    @Test
    public void shortfallIsRechargedFromABoundCard() throws Exception {
        Intent order = accountOrder("R302", "30", "13900000006", "10.00");
        CalmetoPayService.INSTANCE.addMember("13900000006", "secret66", "13900000006", 10);
        CalmetoPayService.INSTANCE.addBoundCard("13900000006", "ICBC", "6222020000000066", "13800000066");
        CalmetoPayService.INSTANCE.setPaid(true);
        AccountInfoResponse info = (AccountInfoResponse) ServiceClient.getInstance().sendBindRequest(
                ApiConfig.SERVER_URL, new BindRequest("1003", "1.1", "13900000006", "secret66", "IMEI", "IMSI",
                        "normal", "MAC", "true"), "S");
        Plugin plugin = Plugin.start(order.putExtra("fastPayData", info.fastPayData).putExtra("uid", info.uid));
        plugin.await(FastPayPage.class);
        plugin.type("secret66");
        plugin.foot();

        plugin.await(FastPayBankListView.class);
        plugin.views(ListView.class).get(0).performItemClick(null, 0, 0);
        plugin.await(SmsVerifyPage.class);
        plugin.await(() -> CalmetoPayService.INSTANCE.smsCodeFor("13800000066") != null);
        plugin.type(CalmetoPayService.INSTANCE.smsCodeFor("13800000066"));
        plugin.foot();
        plugin.await(PayResultPage.class);
        plugin.foot();
        assertEquals("0", plugin.result().getStringExtra("returnCode"));
        assertEquals(0.0, CalmetoPayService.INSTANCE.balanceOf("13900000006"), 0.001);
    }
}
