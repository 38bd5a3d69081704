package com.calmeto.android.biz.task.pay;

import android.app.Activity;
import android.app.AlertDialog;

import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.bankcard.CardPayRequest;
import com.calmeto.android.core.network.model.bankcard.SmsCodeRequest;
import com.calmeto.android.biz.service.ServiceClient;
import com.calmeto.android.biz.tasks.ResponseTask;

/**
 * Checks the SMS code (1004), then pays the order from the balance (2001). The second request is sent only when the first answers statusCode 0; otherwise the
 * first answer is the result.
 */
public final class AccountPayTask extends ResponseTask
{

    public AccountPayTask(Activity activity, AlertDialog dialog)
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
        return client.sendCardPayRequest((String)params[4], (CardPayRequest)params[3], (String)params[5]);
    }
}
