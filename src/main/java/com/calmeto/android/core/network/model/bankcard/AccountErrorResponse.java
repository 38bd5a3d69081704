package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseResponse;

/** An account request that was refused. */
public class AccountErrorResponse extends BaseResponse {
    public String errorMessage;
}
