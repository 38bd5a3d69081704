package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseResponse;

/** An account's data (1003, 2002): its accounts, balance and limits. */
public class AccountInfoResponse extends BaseResponse {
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
