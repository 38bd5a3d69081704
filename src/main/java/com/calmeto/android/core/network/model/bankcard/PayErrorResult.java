package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseResponse;

/** A recharge from a card that failed (2009). */
public class PayErrorResult extends BaseResponse {
}
