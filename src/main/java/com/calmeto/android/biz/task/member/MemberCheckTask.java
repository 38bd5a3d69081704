package com.calmeto.android.biz.task.member;

import android.app.Activity;
import android.app.AlertDialog;

import com.calmeto.android.core.network.model.bankcard.ServiceRequest;
import com.calmeto.android.biz.service.ServiceClient;
import com.calmeto.android.biz.tasks.ResponseTask;

/**
 * Sends one ServiceRequest (8007: the fast-pay protocol text) and passes the response on to callback.
 */
public final class MemberCheckTask extends ResponseTask
{

    public MemberCheckTask(Activity activity, AlertDialog dialog)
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
        ServiceRequest request = (ServiceRequest)params[0];
        String uri = (String)params[1];
        String sign = (String)params[2];

        return ServiceClient.getInstance().sendServiceRequest(uri, request, sign);
    }
}
