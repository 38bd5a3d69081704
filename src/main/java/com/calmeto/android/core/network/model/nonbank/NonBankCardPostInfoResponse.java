package com.calmeto.android.core.network.model.nonbank;

import com.calmeto.android.core.network.model.BaseResponse;

/** A prepaid-card order that was refused (5002). */
public class NonBankCardPostInfoResponse extends BaseResponse {
}
