package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseResponse;

/** Account password checked (8008): recharge next. */
public class RechargeResponse extends BaseResponse {
    public boolean confirmRequired;
}
