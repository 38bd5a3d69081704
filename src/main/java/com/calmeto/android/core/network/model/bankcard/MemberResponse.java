package com.calmeto.android.core.network.model.bankcard;

import com.calmeto.android.core.network.model.BaseResponse;

/** Whether a device or phone belongs to a member (1001). */
public class MemberResponse extends BaseResponse {
    public boolean isMember;
    public String memberMessage;
    public String yeepayAccount;
}
