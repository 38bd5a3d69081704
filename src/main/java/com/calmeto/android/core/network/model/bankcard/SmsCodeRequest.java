/*
 * Request body for command 1004, holding only the SMS code to check besides cmd and version.
 */
package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseRequest;

/** 1004: checks an SMS code. */
public class SmsCodeRequest extends BaseRequest {
    public String code;

    public SmsCodeRequest() {
    }

    public SmsCodeRequest(String cmd, String version) {
        super(cmd, version);
    }

    public SmsCodeRequest(String cmd, String version, String code) {
        super(cmd, version);
        this.code = code;
    }
}
