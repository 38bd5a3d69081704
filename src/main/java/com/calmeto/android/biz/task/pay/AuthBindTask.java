package com.calmeto.android.biz.task.pay;

import android.app.Activity;
import android.app.AlertDialog;

import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.bankcard.ReportRequest;
import com.calmeto.android.core.network.model.bankcard.SmsCodeRequest;
import com.calmeto.android.biz.service.ServiceClient;
import com.calmeto.android.biz.tasks.ResponseTask;

/**
 * Checks the SMS code (1004), then binds the card to the account (8003). The second request is sent only when the first answers statusCode 0; otherwise the
 * first answer is the result.
 */
public final class AuthBindTask extends ResponseTask
{

    public AuthBindTask(Activity activity, AlertDialog dialog)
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
        BaseResponse first = client.sendSmsCodeRequest((String)params[1], (SmsCodeRequest)params[0], (String)params[2]);
        if (first == null || first.statusCode != 0)
        {
            return first;
        }
        return client.sendReportRequest((String)params[4], (ReportRequest)params[3], (String)params[5]);
    }
}
