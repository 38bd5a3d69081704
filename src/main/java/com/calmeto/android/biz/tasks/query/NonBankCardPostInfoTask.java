/*
 * Posts non-bank card information through the ServiceClient singleton in one call and hands the
 * response to the DialogTask callback. A null result is replaced by a status -1 error response, so
 * the callback always has a status and message to read.
 */
package com.calmeto.android.biz.tasks.query;

import android.app.Activity;
import android.app.AlertDialog;

import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.nonbank.NonBankCardPostInfoRequest;
import com.calmeto.android.biz.service.ServiceClient;
import com.calmeto.android.common.util.DialogTask;

public final class NonBankCardPostInfoTask extends DialogTask
{

    public NonBankCardPostInfoTask(Activity activity, AlertDialog dialog)
    {
        super(activity, dialog);
    }

    /**
     * Override super method
     */
    @Override
    protected final Object runInBackground(Object... params)
    {
        // Arguments must be passed in the order request, uri, sign. Too few arguments, or a wrong
        // type in any slot, throws at these casts before the request is posted.
        NonBankCardPostInfoRequest request = (NonBankCardPostInfoRequest)params[0];
        String uri = (String)params[1];
        String sign = (String)params[2];

        //耗时操作
        ServiceClient client = ServiceClient.getInstance();
        BaseResponse response = client.sendNonBankCardPostInfoRequest(uri, request, sign);

        return response;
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
            // The substitute's message asks the user to retry after a network error. Real
            // responses pass through unchanged, whatever their status.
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
