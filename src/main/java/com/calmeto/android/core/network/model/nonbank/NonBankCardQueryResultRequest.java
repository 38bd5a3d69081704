/*
 * Request body for command 5004. It names the order by requestId and customerNumber, the same pair
 * the 5002 payment was sent with.
 */
package com.calmeto.android.core.network.model.nonbank;

import com.calmeto.android.core.network.model.BaseRequest;

/** 5004: asks for the result of a prepaid-card order. */
public class NonBankCardQueryResultRequest extends BaseRequest {
    public String requestId;
    public String customerNumber;

    public NonBankCardQueryResultRequest() {
    }

    public NonBankCardQueryResultRequest(String cmd, String version) {
        super(cmd, version);
    }

    public NonBankCardQueryResultRequest(String cmd, String version, String requestId, String customerNumber) {
        super(cmd, version);
        this.requestId = requestId;
        this.customerNumber = customerNumber;
    }
}
