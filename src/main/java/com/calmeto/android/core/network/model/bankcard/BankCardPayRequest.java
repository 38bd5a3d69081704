/*
 * Request body for command 8002. It holds the card number, payer account, phone and SMS code. The
 * three constructors differ only in how many of these fields they fill; the rest stay null.
 */
package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseRequest;

/** 8002: confirms a card payment with its SMS code. */
public class BankCardPayRequest extends BaseRequest {
    public String bankCardNo;
    public String payerAccount;
    public String phone;
    /**
     * The code from the SMS that arrived after the card details were accepted.
     */
    public String smsCode;

    public BankCardPayRequest() {
    }

    public BankCardPayRequest(String cmd, String version) {
        super(cmd, version);
    }

    public BankCardPayRequest(String cmd, String version, String bankCardNo, String payerAccount, String phone, String smsCode) {
        super(cmd, version);
        this.bankCardNo = bankCardNo;
        this.payerAccount = payerAccount;
        this.phone = phone;
        this.smsCode = smsCode;
    }
}
