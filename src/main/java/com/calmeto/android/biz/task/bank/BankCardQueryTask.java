package com.calmeto.android.biz.task.bank;

import android.app.Activity;

import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.bankcard.ModifyPasswordRequest;
import com.calmeto.android.biz.service.ServiceClient;
import com.calmeto.android.common.util.DialogTask;

/**
 * Asks the server to send an SMS code (1005), with no dialog; the answer goes to callback if one is set.
 */
public final class BankCardQueryTask extends DialogTask
{

    public BankCardQueryTask(Activity activity)
    {
        super(activity);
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
