package com.calmeto.android.biz.task.auth;

import android.app.Activity;
import android.app.AlertDialog;

import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.bankcard.BindRequest;
import com.calmeto.android.core.network.model.bankcard.ModifyPasswordRequest;
import com.calmeto.android.biz.service.ServiceClient;
import com.calmeto.android.common.util.DialogTask;

/**
 * Logs in (1003), then asks for an SMS code (1005). The second request is sent only when the first answers statusCode 0; otherwise the
 * first answer is the result.
 */
public final class AuthTask extends DialogTask
{

    public AuthTask(Activity activity, AlertDialog dialog)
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
        return client.sendModifyPasswordRequest((String)params[4], (ModifyPasswordRequest)params[3], (String)params[5]);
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
