package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseResponse;

/** Card details accepted (8001/8004); an SMS code was sent. */
public class CardInfoResponse extends BaseResponse {
}
