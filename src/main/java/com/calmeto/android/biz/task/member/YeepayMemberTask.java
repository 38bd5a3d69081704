package com.calmeto.android.biz.task.member;

import android.app.Activity;
import android.app.AlertDialog;

import com.calmeto.android.core.network.model.bankcard.ReportRequest;
import com.calmeto.android.biz.service.ServiceClient;
import com.calmeto.android.biz.tasks.ResponseTask;

/**
 * Sends one ReportRequest (8003: bind the card to an account) and passes the response on to callback.
 */
public final class YeepayMemberTask extends ResponseTask
{

    public YeepayMemberTask(Activity activity, AlertDialog dialog)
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
        ReportRequest request = (ReportRequest)params[0];
        String uri = (String)params[1];
        String sign = (String)params[2];

        return ServiceClient.getInstance().sendReportRequest(uri, request, sign);
    }
}
