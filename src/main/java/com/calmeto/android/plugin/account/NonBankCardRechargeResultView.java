/*
 * Shows a recharge success page with the account and its balance taken from the bundle. Both the
 * footer button and the back step send the user to the guide. addContent calls parseArguments
 * itself before building the texts, so the fields those texts read are filled first.
 */
package com.calmeto.android.plugin.account;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.nonbank.NonBankCardPostInfoRequest;
import com.calmeto.android.core.network.model.nonbank.NonBankCardQueryResultRequest;
import com.calmeto.android.common.util.LifecycleCallback;
import com.calmeto.android.common.util.Logger;
import com.calmeto.android.common.util.ResourceUtil;
import com.calmeto.android.plugin.template.PayModuleView;

public final class NonBankCardRechargeResultView extends PayModuleView implements LifecycleCallback {
	private TextView titleText2 = null;
	private TextView accountText = null;
	private TextView balanceText = null;

	private NonBankCardQueryResultRequest nonbankRequest = null;
	private NonBankCardPostInfoRequest payRequest = null;
	private String nonbankResult = null;

	private String accountName;
	private String balance;

	@Override
	protected final void onOtherViewClick(final View v) {

	}

	/**
	 * Does nothing with any response: codes 0 and -10001 skip the check, and every other code
	 * reaches a switch with no cases.
	 */
	@Override
	public final void onComplete(final Object response) {
		final BaseResponse baseResponse = (BaseResponse) response;
		final Intent intent = new Intent();
		if (baseResponse.statusCode != 0 && baseResponse.statusCode != -10001) {
			switch (baseResponse.statusCode) {
			}
		}
	}

	/**
	 * Opens the guide, the same as the back step does.
	 */
	@Override
	protected final void onButtonClick(View v) {
		openGuider();
	}

	/**
	 * Always returns false, so back never leaves the page directly and opens the guide instead.
	 */
	@Override
	public final boolean canGoBack() {
		openGuider();
		return false;
	}

	@Override
	protected final void addContent() {
		this.setScrollable(true);
		this.addServiceButton();

		// Must run before the texts below, which read yeepayAccount and balance; without it
		// balance would still be null here.
		parseArguments();

		// params2 is shared by all three texts, so they all get 20 dp side and top margins.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
		params2.setMargins(dp(20), dp(20), dp(20), dp(4));
		this.titleText2 = new TextView(activity);
		this.titleText2.setLayoutParams(params2);
		this.titleText2.setText("充值成功！");
		this.titleText2.setTextColor(Color.parseColor("#19820e"));
		this.titleText2.getPaint().setFakeBoldText(true);
		this.titleText2.setTextSize(sp(25));
		this.addFeeView(this.titleText2);

		this.accountText = new TextView(activity);
		this.accountText.setLayoutParams(params2);
		this.accountText.setTextSize(sp(14));
		// Colours and text parts are parallel arrays of equal length, two here and three for the
		// balance line, with the label in grey and the values in green.
		int[] ints = { Color.parseColor("#5a5a5a"), Color.rgb(77, 183, 83) };
		String[] texts = { "示例账户：", this.yeepayAccount };

		ResourceUtil.getInstance();
		this.accountText.setText(ResourceUtil.buildColoredText(ints, texts));
		this.addFeeView(this.accountText);

		this.balanceText = new TextView(activity);
		this.balanceText.setLayoutParams(params2);
		this.balanceText.setTextSize(sp(14));
		int[] ints2 = { Color.parseColor("#5a5a5a"), Color.rgb(77, 183, 83), Color.rgb(77, 183, 83) };
		String[] texts2 = { "账户余额：", this.balance, " 元" };
		ResourceUtil.getInstance();
		this.balanceText.setText(ResourceUtil.buildColoredText(ints2, texts2));

		this.addFeeView(this.balanceText);
	}

	@Override
	protected final void parseArguments() {
		// Overwrites the base fields from the bundle after super; absent keys leave nulls, and
		// accountName repeats yeepayAccount from the same key.
		super.parseArguments();
		this.yeepayAccount = bundle.getString("yeepay_account");
		this.customerNumber = bundle.getString("customerNumber");
		this.productDesc = bundle.getString("productDesc");
		this.productName = bundle.getString("productName");
		this.requestId = bundle.getString("requestId");
		this.amount = bundle.getString("amount");
		this.appId = bundle.getString("appId");
		this.time = bundle.getString("time");
		this.hmac = bundle.getString("hmac");
		this.from = bundle.getString("from");
		// These keys must match the ones the
		// sender used, or the fields stay null.
		this.payRequest = (NonBankCardPostInfoRequest) bundle.getSerializable("NonBankCardPostInfoRequest");
		this.nonbankRequest = (NonBankCardQueryResultRequest) bundle.getSerializable("NonBankCardQueryResultRequest");
		this.nonbankResult = bundle.getString("nonbankResult2");
		this.accountName = bundle.getString("yeepay_account");
		this.balance = bundle.getString("balance");
		Logger.log("NonBankPayRechargeResultView - phoneNumber:  "	+ this.accountName);
		Logger.log("NonBankPayRechargeResultView - balance:  " + this.balance);
	}

	@Override
	protected final void onLayoutCreated() {
		// Adds the single footer button, labelled as done.
		this.addFootButton("完 成");

	}

	@Override
	protected final void onButtonClickListener() {
	}

	@Override
	protected final void onImageViewClick() {
	}

	private static void clearContentView() {
	}

}
