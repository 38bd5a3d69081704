package com.calmeto.android.biz.net.task;

import android.app.Activity;
import android.app.AlertDialog;

import com.calmeto.android.core.network.model.bankcard.MemberRechargeRequest;
import com.calmeto.android.biz.service.ServiceClient;
import com.calmeto.android.biz.tasks.ResponseTask;

/**
 * Sends one MemberRechargeRequest (8004: recharge an account by card) and passes the response on to callback.
 */
public final class MemberRechargeTask extends ResponseTask
{

    public MemberRechargeTask(Activity activity, AlertDialog dialog)
    {
        super(activity, dialog);
    }

    /**
     * Override super method
     */
    @Override
    protected final Object runInBackground(Object... params)
    {
        // params must be, in order, the request, the uri and the sign.
        MemberRechargeRequest request = (MemberRechargeRequest)params[0];
        String uri = (String)params[1];
        String sign = (String)params[2];

        return ServiceClient.getInstance().sendMemberRechargeRequest(uri, request, sign);
    }
}
