package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseResponse;

/** The result of binding a card to an account (8003). */
public class ReportErrorResponse extends BaseResponse {
}
