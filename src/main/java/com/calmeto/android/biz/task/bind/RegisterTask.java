package com.calmeto.android.biz.task.bind;

import android.app.Activity;
import android.app.AlertDialog;

import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.bankcard.QueryRequest;
import com.calmeto.android.core.network.model.bankcard.ReportRequest;
import com.calmeto.android.biz.service.ServiceClient;
import com.calmeto.android.biz.tasks.ResponseTask;

/**
 * Registers an account (1002), then binds the card to it (8003). The second request is sent only when the first answers statusCode 0; otherwise the
 * first answer is the result.
 */
public final class RegisterTask extends ResponseTask
{

    public RegisterTask(Activity activity, AlertDialog dialog)
    {
        super(activity, dialog);
    }

    /**
     * Override super method
     */
    @Override
    protected final Object runInBackground(Object... params)
    {
        // params: the first request, its uri and sign, then the second request, its uri and sign.
        ServiceClient client = ServiceClient.getInstance();
        BaseResponse first = client.sendQueryRequest((String)params[1], (QueryRequest)params[0], (String)params[2]);
        if (first == null || first.statusCode != 0)
        {
            return first;
        }
        return client.sendReportRequest((String)params[4], (ReportRequest)params[3], (String)params[5]);
    }
}
