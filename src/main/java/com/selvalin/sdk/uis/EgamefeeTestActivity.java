/*
 * Demo activity that sets up the payment manager with an app id, a toast callback for payment
 * results and an SMS callback, then buys a tool when the layout's button is tapped. onCreate does
 * all of this setup before wiring the button, so a tap can only reach purchaseTool afterwards.
 */
package com.selvalin.sdk.uis;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.selvalin.sdk.payment.PaymentManager;

/* 这是一个Demo的的main activity,给出了SDK的最简使用方法 这个Demo里面只有一个充值按钮和一个返回码的显示，你不需要提供任何界面类 相关的代码,SDK就可以为你完成支付，返回码你可以在demo里面自己处理 */
public class EgamefeeTestActivity extends Activity implements View.OnClickListener {
    private Button payButton;

    @Override
    public void onClick(View view) {
        if (view == payButton) {
            // 购买道具，提供道具id即可
            PaymentManager.purchaseTool("39696");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at run time, so the host package must contain
        // resources with exactly these names.
        setContentView(getResources().getIdentifier(
                "selvalin_test", "layout", getPackageName())); // 加载您的布局
        // 初始化,在这里提供应用id
        PaymentManager.init(this, "90233912");
        // 支付结果的回调
        PaymentManager.setCallback(new TestToastListener(this));
        // 请求发送短信的回调
        PaymentManager.setSmsSender(new SmsCallback(this));
        // 加载布局里面的充值button
        payButton = (Button) this.findViewById(getResources().getIdentifier(
                "btn1", "id", getPackageName()));
        payButton.setOnClickListener(this);
    }
}
