/*
 * Shows the outcome of a member payment using values that parseArguments reads from the bundle.
 * The page lists an optional account line, then a success line with the amount highlighted or a
 * failure line, then the balance and the order number. Both the footer button and the back action
 * open the guider, and back is always refused. onComplete only shows the server message when the
 * status is non-zero.
 */
package com.calmeto.android.plugin.account;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.common.util.DialogUtil;
import com.calmeto.android.common.util.LifecycleCallback;
import com.calmeto.android.common.util.Logger;
import com.calmeto.android.common.util.ResourceUtil;
import com.calmeto.android.plugin.template.PayModuleView;

/**
 * 会员支付成功
 * 
 * @description 会员支付成功
 */
public final class PaySuccessPage extends PayModuleView implements LifecycleCallback {
    private TextView resultView = null;
    private TextView accountView = null;
    private TextView balanceView = null;
    private TextView requestIdView = null;

    /**
     * All five values come from the bundle in parseArguments; only yeepayAccount is checked for
     * emptiness before it is displayed.
     */
    private String yeepayAccount = null;// 易宝支付账号
    private String payResult = null;
    private String requestId = null;// 交易流水号
    private String amount = null;// 交易金额
    private String balance = null;// 余额

    @Override
    protected final void onButtonClickListener() {
    }

    @Override
    protected final void onButtonClick(View v) {
        openGuider();

    }

    @Override
    protected final void onImageViewClick() {

    }

    /**
     * Back is always refused and opens the guider instead, the same action as the footer button.
     */
    @Override
    public final boolean canGoBack() {
        openGuider();
        return false;
    }

    @Override
    protected final void addContent() {

        addServiceButton();

        Logger.debug("member pay succeed");

        // The account line is left out when no account was passed in the bundle.
        if (!TextUtils.isEmpty(yeepayAccount)) {
            accountView = new TextView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
            params.setMargins(dp(20), dp(8), dp(20), 0);
            accountView.setLayoutParams(params);
            accountView.setTextColor(android.graphics.Color.BLACK);
            ResourceUtil.init();
            accountView.setTextSize(ResourceUtil.getScaledTextSize(activity, 10));
            accountView.setText("易宝账户：" + yeepayAccount);
            addFeeView(accountView);

        }

        resultView = new TextView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
        params.setMargins(dp(20), dp(8), dp(20), 0);
        resultView.setLayoutParams(params);
        resultView.setTextColor(Color.BLACK);
        resultView.setTextSize(sp(16));
        // payResult is compared without a null check, so parseArguments must have found it in the
        // bundle; any value other than paySuccess shows the failure text.
        if (payResult.equals("paySuccess")) {
            // The colours and text pieces pair by index, so only the amount is green; for example,
            // amount 12.50 reads 支付成功，金额：12.50 元 with 12.50 coloured.
            int[] color = {Color.rgb(0, 0, 0), Color.rgb(77, 183, 83), Color.rgb(0, 0, 0)};
            String[] text = {"支付成功，金额：", amount, " 元"};
            ResourceUtil.init();
            resultView.setText(ResourceUtil.buildColoredText(color, text));
        } else {
            resultView.setText("支付失败");

        }

        addFeeView(resultView);

        balanceView = new TextView(activity);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
        params1.setMargins(dp(20), dp(16), dp(20), 0);
        balanceView.setLayoutParams(params1);

        balanceView.setTextColor(Color.BLACK);
        // balance and requestId are joined to their labels as read, so a value missing from the
        // bundle is displayed as null.
        balanceView.setText("账户余额：" + balance);
        ResourceUtil.init();
        balanceView.setTextSize(ResourceUtil.getScaledTextSize(activity, 10));

        addFeeView(balanceView);

        requestIdView = new TextView(activity);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
        params2.setMargins(dp(20), dp(16), dp(20), 0);
        requestIdView.setLayoutParams(params2);

        requestIdView.setTextColor(Color.BLACK);
        requestIdView.setText("订单编号：" + requestId);
        ResourceUtil.init();
        requestIdView.setTextSize(ResourceUtil.getScaledTextSize(activity, 10));

        addFeeView(requestIdView);
    }

    @Override
    protected final void onOtherViewClick(View v) {
    }

    @Override
    protected final void parseArguments() {
        super.parseArguments();
        yeepayAccount = bundle.getString("yeepay_account");
        payResult = bundle.getString("payResult");
        requestId = bundle.getString("requestId");
        amount = bundle.getString("amount");
        balance = bundle.getString("balance");

    }

    @Override
    protected final void onLayoutCreated() {
        addFootButton("完 成");
    }

    @Override
    public final void onComplete(Object data) {
        BaseResponse response = (BaseResponse) data;
        // Status 0 needs no action; any other status shows the server message in a dialog.
        switch (response.statusCode) {
            case 0:
                break;
            default:
                DialogUtil.init();
                DialogUtil.showMessage(activity, response.message);
                if (response.statusCode != -10001) {
                    int code = response.statusCode;
                }
                break;
        }
    }
}
