/*
 * Reply that carries the fast-pay protocol text in one string field.
 */
package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseResponse;

/** The fast-pay protocol text (8007). */
public class ProtocolResponse extends BaseResponse {
    public String text;
}
