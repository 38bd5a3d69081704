/*
 * Request body for the 2001 balance payment: the order fields, the hmac, the account and its pay
 * password. Only cmd and version are set by a constructor; the caller assigns the rest.
 */
package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseRequest;

/** 2001: pays an order from the account balance. */
public class CardPayRequest extends BaseRequest {
    public String customerNumber;
    public String uid;
    public String amount;
    public String productName;
    public String productDesc;
    public String appId;
    public String requestId;
    public String hmac;
    public String yeepayAccount;
    public String payPassword;

    public CardPayRequest() {
    }

    public CardPayRequest(String cmd, String version) {
        super(cmd, version);
    }
}
