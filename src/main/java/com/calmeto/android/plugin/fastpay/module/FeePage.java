package com.calmeto.android.plugin.fastpay.module;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeto.android.plugin.template.PayModuleView;

/**
 * Page type 7: the result of binding a card to an account (pushed by SmsVerifyPage, PayResultPage
 * and RegisterAndBindCardPage with "bindCardResult" = bindSuccess or bindFailed). The button and
 * the back key leave through the guider with the payment result that the bundle holds.
 */
public final class FeePage extends PayModuleView {
	private String bindCardResult = null;

	@Override
	protected final void parseArguments() {
		super.parseArguments();
		yeepayAccount = bundle.getString("yeepay_account");
		bindCardResult = bundle.getString("bindCardResult");
	}

	@Override
	protected final void addContent() {
		addServiceButton();
		if (!TextUtils.isEmpty(yeepayAccount)) {
			addLine("易宝账户：" + yeepayAccount);
		}
		addLine("bindSuccess".equals(bindCardResult) ? "银行卡绑定成功" : "银行卡绑定失败");
	}

	private void addLine(String text) {
		TextView view = new TextView(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
		params.setMargins(dp(20), dp(16), dp(20), 0);
		view.setLayoutParams(params);
		view.setTextColor(Color.BLACK);
		view.setTextSize(sp(14));
		view.setText(text);
		addFeeView(view);
	}

	@Override
	protected final void onLayoutCreated() {
		addFootButton("完 成");
	}

	@Override
	protected final void onButtonClick(View v) {
		openGuider();
	}

	@Override
	public final boolean canGoBack() {
		openGuider();
		return false;
	}
}
