/*
 * Plain mutable holder for a payment's serial number, token, merchant account, amount and phone,
 * all kept as strings.
 */
package com.calmeto.android.plugin.fastpay.module;

public final class FastPayParams
{
	/**
	 * 交易流水号
	 */
	public String requestId;

	public String token;

	/**
	 * 商户账号
	 */
	public String accountName;

	/**
	 * 金额
	 */
	public String amount;
	
	/**
	 * 手机号码
	 */
	public String phone;
}
