/*
 * One request type for two commands. The 5002 card payment fills the account, the card lists, the
 * order fields and the hmac; the 5007 result-by-SMS request fills only the phone, requestId and
 * customerNumber. Each command has its own full constructor, so the fields a request leaves null
 * show which command it is.
 */
package com.calmeto.android.core.network.model.nonbank;

import com.calmeto.android.core.network.model.BaseRequest;

/** 5002: pays an order with one to three prepaid cards (per-card values joined by "|"); 5007: asks for the result of an order by SMS to a phone. */
public class NonBankCardPostInfoRequest extends BaseRequest {
    public String account;
    /**
     * The values of each card are joined by "|", in the same order as cardNumbers and
     * cardPasswords. For example, two cards of 50 and 100 give "50|100".
     */
    public String cardAmounts;
    public String cardPasswords;
    public String cardNumbers;
    public String frpId;
    public String requestId;
    public String customerNumber;
    public String amount;
    public String appId;
    public String hmac;
    public String productName;
    public String phone;

    public NonBankCardPostInfoRequest() {
    }

    public NonBankCardPostInfoRequest(String cmd, String version) {
        super(cmd, version);
    }

    /**
     * Constructor for 5007: only the phone and the order's ids are set.
     */
    public NonBankCardPostInfoRequest(String cmd, String version, String phone, String requestId, String customerNumber) {
        super(cmd, version);
        this.phone = phone;
        this.requestId = requestId;
        this.customerNumber = customerNumber;
    }

    /**
     * Constructor for 5002. Its last argument is stored in the time field inherited from
     * BaseResponse, since this class declares no time field of its own.
     */
    public NonBankCardPostInfoRequest(String cmd, String version, String account, String cardAmounts, String cardPasswords, String cardNumbers, String frpId, String requestId, String customerNumber, String amount, String appId, String hmac, String productName, String time) {
        super(cmd, version);
        this.account = account;
        this.cardAmounts = cardAmounts;
        this.cardPasswords = cardPasswords;
        this.cardNumbers = cardNumbers;
        this.frpId = frpId;
        this.requestId = requestId;
        this.customerNumber = customerNumber;
        this.amount = amount;
        this.appId = appId;
        this.hmac = hmac;
        this.productName = productName;
        this.time = time;
    }
}
