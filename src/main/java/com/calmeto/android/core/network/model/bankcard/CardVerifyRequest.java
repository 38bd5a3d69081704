/*
 * Request body for command 8008: the account and the password to check, set by the full
 * constructor or assigned directly.
 */
package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseRequest;

/** 8008: checks an account password before a recharge. */
public class CardVerifyRequest extends BaseRequest {
    public String account;
    public String password;

    public CardVerifyRequest() {
    }

    public CardVerifyRequest(String cmd, String version) {
        super(cmd, version);
    }

    public CardVerifyRequest(String cmd, String version, String account, String password) {
        super(cmd, version);
        this.account = account;
        this.password = password;
    }
}
