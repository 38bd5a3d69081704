package com.calmeto.android.biz.task.bank;

import android.app.Activity;

import com.calmeto.android.core.network.model.bankcard.ModifyPasswordRequest;
import com.calmeto.android.biz.service.ServiceClient;
import com.calmeto.android.biz.tasks.ResponseTask;

/**
 * Asks the server to send an SMS code (1005), with no dialog; the answer goes to callback if one is set.
 */
public final class BankCardQueryTask extends ResponseTask
{

    public BankCardQueryTask(Activity activity)
    {
        super(activity, null);
    }

    /**
     * Override super method
     */
    @Override
    protected final Object runInBackground(Object... params)
    {
        // params must be, in order, the request, the uri and the sign.
        ModifyPasswordRequest request = (ModifyPasswordRequest)params[0];
        String uri = (String)params[1];
        String sign = (String)params[2];

        return ServiceClient.getInstance().sendModifyPasswordRequest(uri, request, sign);
    }
}
