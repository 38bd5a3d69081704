package com.calmeto.android.core.network.model.bankcard;

/**
 * An account's data (1003, 2002): its accounts, balance and limits. A successful bind (1003) is
 * also an account reply, which the pages that only log in test for.
 */
public class AccountInfoResponse extends AccountErrorResponse {
    public String[] yeepayAccounts;
    public String balance;
    public String limit;
    public String limitA;
    public String limitB;
    public String daySum;
    public String uLimit;
    public String fastPayData;
    public String uid;
    public String masterPhoneNo;
    public boolean needPwd;
}
