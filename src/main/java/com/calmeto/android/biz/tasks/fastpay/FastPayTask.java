package com.calmeto.android.biz.tasks.fastpay;

import android.app.Activity;
import android.app.AlertDialog;

import com.calmeto.android.core.network.model.bankcard.FastPayRequest;
import com.calmeto.android.biz.service.ServiceClient;
import com.calmeto.android.biz.tasks.ResponseTask;

/**
 * Sends one FastPayRequest (8001: pay by bank card) and passes the response on to callback.
 */
public final class FastPayTask extends ResponseTask
{

    public FastPayTask(Activity activity, AlertDialog dialog)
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
        FastPayRequest request = (FastPayRequest)params[0];
        String uri = (String)params[1];
        String sign = (String)params[2];

        return ServiceClient.getInstance().sendFastPayRequest(uri, request, sign);
    }
}
