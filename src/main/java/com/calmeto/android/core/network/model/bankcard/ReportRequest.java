package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseRequest;

/** 8003: binds the last card paid with to an account (password, or "isYeepayMember"). */
public class ReportRequest extends BaseRequest {
    public String account;
    public String password;

    public ReportRequest() {
    }

    public ReportRequest(String cmd, String version) {
        super(cmd, version);
    }

    public ReportRequest(String cmd, String version, String account, String password) {
        super(cmd, version);
        this.account = account;
        this.password = password;
    }
}
