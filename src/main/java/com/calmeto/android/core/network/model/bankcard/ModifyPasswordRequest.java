package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseRequest;

/** 1005: asks for an SMS code to be sent to a phone (or an account's phone). */
public class ModifyPasswordRequest extends BaseRequest {
    public String phone;

    public ModifyPasswordRequest() {
    }

    public ModifyPasswordRequest(String cmd, String version) {
        super(cmd, version);
    }

    public ModifyPasswordRequest(String cmd, String version, String phone) {
        super(cmd, version);
        this.phone = phone;
    }
}
