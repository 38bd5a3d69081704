/*
 * Request body for command 2002: the uid and the bound account to select, set by the full
 * constructor or assigned afterwards.
 */
package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseRequest;

/** 2002: selects one of the accounts bound to uid. */
public class CardRequest extends BaseRequest {
    public String uid;
    public String account;

    public CardRequest() {
    }

    public CardRequest(String cmd, String version) {
        super(cmd, version);
    }

    public CardRequest(String cmd, String version, String uid, String account) {
        super(cmd, version);
        this.uid = uid;
        this.account = account;
    }
}
