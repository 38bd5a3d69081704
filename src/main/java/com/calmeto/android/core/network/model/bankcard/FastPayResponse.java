/*
 * Reply to a bound-card payment: its hmac, and a flag for whether a confirmation step must follow.
 */
package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseResponse;

/** A bound-card payment taken (8001). */
public class FastPayResponse extends BaseResponse {
    public String hmac;
    public boolean confirmRequired;
}
