package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseResponse;

/** An order paid by card and SMS code (8002). */
public class PayResponse extends BaseResponse {
    public String hmac;
    public String amount;
    public String requestId;
}
