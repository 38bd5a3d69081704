package com.calmeto.android.biz.task.bind;

import android.app.Activity;
import android.app.AlertDialog;

import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.bankcard.BindRequest;
import com.calmeto.android.core.network.model.bankcard.ReportRequest;
import com.calmeto.android.biz.service.ServiceClient;
import com.calmeto.android.biz.tasks.ResponseTask;

/**
 * Logs in (1003), then binds the card to the account (8003). The second request is sent only when the first answers statusCode 0; otherwise the
 * first answer is the result.
 */
public final class BindCardTask extends ResponseTask
{

    public BindCardTask(Activity activity, AlertDialog dialog)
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
        BaseResponse first = client.sendBindRequest((String)params[1], (BindRequest)params[0], (String)params[2]);
        if (first == null || first.statusCode != 0)
        {
            return first;
        }
        return client.sendReportRequest((String)params[4], (ReportRequest)params[3], (String)params[5]);
    }
}
