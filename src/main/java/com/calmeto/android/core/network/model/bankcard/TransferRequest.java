/*
 * Request body for command 1007: the uid and the account to remove from it, set by the full
 * constructor or assigned afterwards.
 */
package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseRequest;

/** 1007: removes an account from those bound to uid. */
public class TransferRequest extends BaseRequest {
    public String uid;
    public String account;

    public TransferRequest() {
    }

    public TransferRequest(String cmd, String version) {
        super(cmd, version);
    }

    public TransferRequest(String cmd, String version, String uid, String account) {
        super(cmd, version);
        this.uid = uid;
        this.account = account;
    }
}
