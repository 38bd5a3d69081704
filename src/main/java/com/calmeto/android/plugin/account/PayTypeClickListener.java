/*
 * Applies a payment method chosen in a dialog to the host page: stores its index, shows its label,
 * then sets insufficientText, the password field and the card-type row by comparing the label
 * text.
 */
package com.calmeto.android.plugin.account;

import android.content.DialogInterface;
import android.view.View;

/**
 * 支付方式选择对话框选择某一项后的事件处理类
 *
 */
final class PayTypeClickListener implements DialogInterface.OnClickListener {

	/** 页面引用 */
	private final BalancePayPage host;
	
	/**
	 * 构造方法
	 * @param host 支付流程页面
	 */
	PayTypeClickListener(final BalancePayPage host) {
		this.host = host;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		host.payTypeIndex = which;
		host.payTypeText.setText((CharSequence) host.payTypes.get(host.payTypeIndex));
			// The branch is chosen by matching the label string, so renaming an entry in
			// host.payTypes changes which fields appear.
			if (host.payTypes.get(host.payTypeIndex).equals("账户余额支付")) {
				if (host.insufficientText != null) {
					host.insufficientText.setVisibility(View.VISIBLE);
				}
				// The password field is changed only while limitExceeded is false, so once that
				// flag is set the field keeps its visibility.
				if (!host.limitExceeded && host.passwordInput != null) {
					host.passwordInput.setVisibility(View.VISIBLE);
				}
				host.cardTypeLayout.setVisibility(View.GONE);
			} else {
				if (host.insufficientText != null) {
					host.insufficientText.setVisibility(View.GONE);
				}
				if (host.payTypes.get(host.payTypeIndex).equals("游戏点卡")) {
					if (!host.limitExceeded && host.passwordInput != null) {
						host.passwordInput.setVisibility(View.GONE);
					}
					host.clearFeeContainer();
				} else if (host.payTypes.get(host.payTypeIndex).equals("手机充值卡")) {
					if (!host.limitExceeded && host.passwordInput != null) {
						host.passwordInput.setVisibility(View.GONE);
					}
				host.dismissDialog();
				} else {
					if (!host.limitExceeded && host.passwordInput != null) {
						host.passwordInput.setVisibility(View.VISIBLE);
					}
				}
				host.cardTypeLayout.setVisibility(View.VISIBLE);
			}
		dialog.cancel();
	}

}
