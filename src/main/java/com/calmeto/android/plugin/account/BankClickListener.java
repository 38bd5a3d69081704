/*
 * Applies a card type chosen in a dialog to the host payment page, then closes the dialog.
 */
package com.calmeto.android.plugin.account;

import android.content.DialogInterface;

/**
 * 卡类型选择对话框选择某一项后的事件处理类
 *
 */
final class BankClickListener implements DialogInterface.OnClickListener {

	/** 页面引用 */
	private final BalancePayPage host;
	
	/**
	 * 构造方法
	 * @param host 支付流程页面
	 */
	BankClickListener(final BalancePayPage host) {
		this.host = host;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, int which) {
		// The item position is stored as an index into host.cardTypes, so both must share order.
		host.cardTypeIndex = which;
		host.cardTypeText.setText((CharSequence) host.cardTypes.get(host.cardTypeIndex));
		dialog.cancel();
	}

}
