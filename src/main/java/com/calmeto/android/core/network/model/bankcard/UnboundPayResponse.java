package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseResponse;

/** A card without a fast-pay binding accepted (8001/8004); an SMS code was sent. */
public class UnboundPayResponse extends BaseResponse {
}
