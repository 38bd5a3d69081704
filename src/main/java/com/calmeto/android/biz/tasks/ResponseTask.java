package com.calmeto.android.biz.tasks;

import android.app.Activity;
import android.app.AlertDialog;

import com.calmeto.android.common.util.DialogTask;
import com.calmeto.android.core.network.model.BaseResponse;

/**
 * A request task whose answer goes to callback as it is; no answer becomes statusCode -1 with the
 * network-error message, so callback never receives null.
 */
public abstract class ResponseTask extends DialogTask
{

    protected ResponseTask(Activity activity, AlertDialog dialog)
    {
        super(activity, dialog);
    }

    /**
     * Override super method
     */
    @Override
    protected final String handleResult(Object result)
    {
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
        return null;
    }
}
