package com.calmeto.android.biz.task.bank;

import android.app.Activity;
import android.app.AlertDialog;

import com.calmeto.android.core.network.model.bankcard.BankCardPayRequest;
import com.calmeto.android.biz.service.ServiceClient;
import com.calmeto.android.biz.tasks.ResponseTask;

/**
 * Sends one BankCardPayRequest (8002: confirm a card payment with its SMS code) and passes the response on to callback.
 */
public final class BankCardPayTask extends ResponseTask
{

    public BankCardPayTask(Activity activity, AlertDialog dialog)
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
        BankCardPayRequest request = (BankCardPayRequest)params[0];
        String uri = (String)params[1];
        String sign = (String)params[2];

        return ServiceClient.getInstance().sendBankCardPayRequest(uri, request, sign);
    }
}
