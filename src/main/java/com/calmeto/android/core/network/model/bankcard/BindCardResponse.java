package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseResponse;

/** An order paid from the account balance (2001). */
public class BindCardResponse extends BaseResponse {
    public String hmac;
    public String balance;
    public String amount;
    public String requestId;
}
