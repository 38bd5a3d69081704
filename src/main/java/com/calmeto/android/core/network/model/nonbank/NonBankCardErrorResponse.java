package com.calmeto.android.core.network.model.nonbank;

import com.calmeto.android.core.network.model.BaseResponse;

/** A prepaid-card request that was refused. */
public class NonBankCardErrorResponse extends BaseResponse {
}
