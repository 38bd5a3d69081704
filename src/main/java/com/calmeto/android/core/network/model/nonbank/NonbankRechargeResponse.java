package com.calmeto.android.core.network.model.nonbank;

import com.calmeto.android.core.network.model.BaseResponse;

/** Card leftovers moved into an account (5006). */
public class NonbankRechargeResponse extends BaseResponse {
    public String yeepayAccount;
    public String balance;
}
