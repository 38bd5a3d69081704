/*
 * Shared request body for the card payment (8001) and the card recharge (2009). It therefore
 * carries the order fields, the bound-card id, full card details and recharge fields together, and
 * one request fills only the fields its command uses. Only cmd and version have a constructor; the
 * caller sets everything else as public fields.
 */
package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseRequest;

/** 8001: pays an order by bank card (bound card or card details); 2009: recharges the account from a card. */
public class FastPayRequest extends BaseRequest {
    public String customerNumber;
    public String uid;
    public String amount;
    public String productName;
    public String productDesc;
    public String appId;
    public String bankId;
    public String bankName;
    public String requestId;
    public String hmac;
    public String yeepayAccount;
    public String fastPayId;
    public String password;
    public String bankCardNo;
    public String holderName;
    public String idCardType;
    public String idCard;
    /**
     * The card expiry is held as two strings, month and year, not as one date.
     */
    public String month;
    public String year;
    public String cvv2;
    public String bankPhone;
    public String rechargeAmount;
    public String smsCode;
    public boolean isRecharge;
    public boolean fastPayEnabled;

    public FastPayRequest() {
    }

    public FastPayRequest(String cmd, String version) {
        super(cmd, version);
    }
}
