package com.calmeto.android.core.network.model.nonbank;

import com.calmeto.android.core.network.model.BaseResponse;

/** The result of a prepaid-card order (5004): per card, joined by "$", its number, the fee taken, its status and what is left. */
public class NonBankCardQueryResultResponse extends BaseResponse {
    public String cardNo;
    public String fee;
    public String status;
    public String balance;
    public String hmac;
    public String amount;
}
