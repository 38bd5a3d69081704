/*
 * Request body for the 1002 registration: the account, password and device fields, plus a boolean
 * for whether a password is required.
 */
package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseRequest;

/** 1002: register an account. */
public class QueryRequest extends BaseRequest {
    public String account;
    public String password;
    public String deviceInfo;
    public String simSerial;
    public String mode;
    public String systemInfo;
    public boolean passwordRequired;

    public QueryRequest() {
    }

    public QueryRequest(String cmd, String version) {
        super(cmd, version);
    }
}
