package com.calmeto.android.plugin.fastpay.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.calmeto.android.biz.config.ApiConfig;
import com.calmeto.android.plugin.template.Plugin;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.CalmetoPayService;
import testing.SmsNetwork;

@RunWith(RobolectricTestRunner.class)
public class BankCardPayTest {
    /** Pays with a credit card and no account, asking to offer binding: the pay result page. */
    private static Plugin payByCreditCard(String requestId) throws Exception {
        Plugin plugin = Plugin.start(Plugin.order(requestId, "25", "credits").putExtra("isBindCard", true));
        CalmetoPayService.INSTANCE.setPaid(true);
        // Position 0 of the first shown list picks the first row.
        plugin.views(ListView.class).get(0).performItemClick(null, 0, 0);
        plugin.await(BankCardInfoPage.class);
        // The fourth value is the phone whose SMS code is read below, so the two numbers must
        // match.
        plugin.type("6222020000000001", "张三", "110101199001011237", "13800000001", "1230", "123");
        plugin.foot();
        plugin.await(SmsVerifyPage.class);
        plugin.type(CalmetoPayService.INSTANCE.smsCodeFor("13800000001"));
        plugin.foot();
        plugin.await(PayResultPage.class);
        return plugin;
    }

    /**
     * A credit card without an account: the bank, the card form, the SMS code, the pay
     * result with the protocol text, then binding the card to an account ends on the bind result.
     */
    @Test
    public void creditCardPaysAndIsBound() throws Exception {
        Plugin plugin = payByCreditCard("R200");
        // The member's third argument, 13900000009, is the phone the bind SMS code is read for
        // further down.
        CalmetoPayService.INSTANCE.addMember("13900000009", "secret99", "13900000009", 0);
        plugin.views(CheckBox.class).get(0).setChecked(true);
        plugin.click("快捷支付协议");
        plugin.await(ProtocolPage.class);
        plugin.click("快捷支付服务协议");
        plugin.foot();
        plugin.await(PayResultPage.class);
        // The checkbox is set again on the result page shown after the protocol page, before the
        // foot button moves on to binding.
        plugin.views(CheckBox.class).get(0).setChecked(true);
        plugin.foot();

        plugin.await(FastPayAuthPage.class);
        plugin.type("13900000009", "secret99");
        plugin.foot();
        plugin.await(SmsVerifyPage.class);
        plugin.type(CalmetoPayService.INSTANCE.smsCodeFor("13900000009"));
        plugin.foot();
        plugin.await(FeePage.class);
        plugin.click("绑定成功");
        plugin.foot();

        Intent result = plugin.result();
        assertEquals("0", result.getStringExtra("returnCode"));
        assertEquals("R200", result.getStringExtra("requestId"));
    }

    /** With a SIM, binding authenticates the phone by SMS and registers it with a password before binding. */
    @Test
    public void phoneRegistersAndBindsTheCard() throws Exception {
        // A subscriber id makes the phone count as having a SIM, so the auth page's foot button
        // sends an SMS rather than waiting for a login.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setSubscriberId("460011234567890");
        Plugin plugin = payByCreditCard("R201");
        plugin.views(CheckBox.class).get(0).setChecked(true);
        plugin.foot();
        plugin.await(FastPayAuthPage.class);
        plugin.foot();
        assertEquals("106900000002", SmsNetwork.last().getDestinationAddress());
        CalmetoPayService.INSTANCE.receiveSms("13900000007", SmsNetwork.last().getText());

        plugin.await(RegisterAndBindCardPage.class);
        // The same password goes into both fields.
        plugin.type("secret77", "secret77");
        plugin.foot();
        plugin.await(FeePage.class);
        plugin.click("绑定成功");
    }

    /** A failed SMS resend offers a retry, and the code that the retry sends pays. */
    @Test
    public void failedResendOffersRetryAndTheNewCodePays() throws Exception {
        // No isBindCard here, so the flow ends at the pay result.
        Plugin plugin = Plugin.start(Plugin.order("R202", "25", "credits"));
        CalmetoPayService.INSTANCE.setPaid(true);
        plugin.views(ListView.class).get(0).performItemClick(null, 0, 0);
        plugin.await(BankCardInfoPage.class);
        plugin.type("6222020000000001", "张三", "110101199001011237", "13800000002", "1230", "123");
        plugin.foot();
        plugin.await(SmsVerifyPage.class);
        // Kept so that the wait below can tell when the retry has issued a new code.
        String first = CalmetoPayService.INSTANCE.smsCodeFor("13800000002");
        String url = ApiConfig.SERVER_URL;
        ApiConfig.SERVER_URL = "http://localhost/api"; // the stand-in answers this path with 404
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the first tick labels the button
            plugin.click("获取短信");
            plugin.await(() -> String.valueOf(Plugin.dialogText()).contains("网络异常"));
        } finally {
            ApiConfig.SERVER_URL = url;
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        plugin.await(() -> !first.equals(CalmetoPayService.INSTANCE.smsCodeFor("13800000002")));
        plugin.type(CalmetoPayService.INSTANCE.smsCodeFor("13800000002"));
        plugin.foot();
        plugin.await(PayResultPage.class);
    }
}
