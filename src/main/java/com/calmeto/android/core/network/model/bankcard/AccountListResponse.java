package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseResponse;

/** The accounts left bound to a uid (1007). */
public class AccountListResponse extends BaseResponse {
    public String[] accounts;
}
