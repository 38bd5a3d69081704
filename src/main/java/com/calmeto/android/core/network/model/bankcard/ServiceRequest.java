/*
 * Holds no fields beyond cmd and version, because fetching the protocol text needs nothing else.
 */
package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseRequest;

/** 8007: fetches the fast-pay protocol text. */
public class ServiceRequest extends BaseRequest {
    public ServiceRequest() {
    }

    public ServiceRequest(String cmd, String version) {
        super(cmd, version);
    }
}
