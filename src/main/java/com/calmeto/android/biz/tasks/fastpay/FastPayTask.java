package com.calmeto.android.biz.tasks.fastpay;

import android.app.Activity;
import android.app.AlertDialog;

import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.bankcard.FastPayRequest;
import com.calmeto.android.biz.service.ServiceClient;
import com.calmeto.android.common.util.DialogTask;

/**
 * Sends one FastPayRequest (8001: pay by bank card) and passes the response on to callback.
 */
public final class FastPayTask extends DialogTask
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

    /**
     * Override super method
     */
    @Override
    protected final String handleResult(Object result)
    {
        String errMsg = null;
        Object response = result;
        // 没有结果时按网络异常处理
        if(result == null){
            BaseResponse errorResponse = new BaseResponse();
            errorResponse.statusCode = -1;
            errorResponse.message = "网络异常，请重试";
            response = errorResponse;
        }
        if (callback != null)
        {
            callback.onComplete(response);
        }
        return errMsg;
    }
}
