package com.selvalin.sdk.payment;

public interface PaymentCallback {

	/**
	 * @param result 支付结果
	 */
	public void onResult(String result);

}
