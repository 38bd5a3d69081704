package com.calmeto.android.plugin.fastpay.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.calmeto.android.plugin.template.Plugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CalmetoPayService;

@RunWith(RobolectricTestRunner.class)
public class BankCardPayTest {
    /**
     * Job 4: a credit card without an account: the bank, the card form, the SMS code, the pay
     * result with the protocol text, then binding the card to an account ends on the bind result.
     */
    @Test
    public void creditCardPaysAndIsBound() throws Exception {
        Plugin plugin = Plugin.start(Plugin.order("R200", "25", "credits").putExtra("isBindCard", true));
        CalmetoPayService.INSTANCE.addMember("13900000009", "secret99", "13900000009", 0);
        CalmetoPayService.INSTANCE.setPaid(true);
        plugin.views(ListView.class).get(0).performItemClick(null, 0, 0);

        plugin.await(BankCardInfoActivity.class);
        plugin.type("6222020000000001", "张三", "110101199001011237", "13800000001", "1230", "123");
        plugin.foot();
        plugin.await(SmsVerifyPage.class);
        plugin.type(CalmetoPayService.INSTANCE.smsCodeFor("13800000001"));
        plugin.foot();

        plugin.await(PayResultPage.class);
        plugin.views(CheckBox.class).get(0).setChecked(true);
        plugin.click("快捷支付协议");
        plugin.await(ProtocolPage.class);
        plugin.click("快捷支付服务协议");
        plugin.foot();
        plugin.await(PayResultPage.class);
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
}
