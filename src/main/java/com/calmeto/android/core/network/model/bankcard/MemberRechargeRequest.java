/*
 * Request body for the 8004 recharge. It carries the account, the bank id, full card details and
 * the amount, all assigned directly after the cmd/version constructor.
 */
package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseRequest;

/** 8004: recharges an account with card details. */
public class MemberRechargeRequest extends BaseRequest {
    public String yeepayAccount;
    public String bankId;
    public String bankCardNo;
    public String holderName;
    public String idCardType;
    public String idCard;
    public String month;
    public String year;
    public String cvv2;
    public String bankPhone;
    public String rechargeAmount;

    public MemberRechargeRequest() {
    }

    public MemberRechargeRequest(String cmd, String version) {
        super(cmd, version);
    }
}
