package com.calmeto.android.core.network.model.nonbank;

import com.calmeto.android.core.network.model.BaseRequest;

/** 5006: moves what is left on the prepaid cards of an order into an account. */
public class NonbankRechargeRequest extends BaseRequest {
    public String requestId;
    public String customerNumber;
    public String account;

    public NonbankRechargeRequest() {
    }

    public NonbankRechargeRequest(String cmd, String version) {
        super(cmd, version);
    }

    public NonbankRechargeRequest(String cmd, String version, String requestId, String customerNumber, String account) {
        super(cmd, version);
        this.requestId = requestId;
        this.customerNumber = customerNumber;
        this.account = account;
    }
}
