package com.calmeto.android.biz.tasks.pay;

import android.app.Activity;
import android.app.AlertDialog;

import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.nonbank.NonBankCardPostInfoRequest;
import com.calmeto.android.core.network.model.nonbank.NonBankCardQueryResultRequest;
import com.calmeto.android.core.network.model.nonbank.NonBankCardQueryResultResponse;
import com.calmeto.android.biz.service.ServiceClient;
import com.calmeto.android.common.util.DialogTask;

/**
 * Posts a prepaid-card payment (5002) and, when it is accepted, polls for its result (5004) like
 * RetryingQueryTask: 10 s before each query, at most nine queries while the status is 837.
 */
public final class NonBankCardPayTask extends DialogTask
{
    // The step that got no answer: 0 the post, 1 the query. A network error carries it in data.
    private int failedStep = 0;

    public NonBankCardPayTask(Activity activity, AlertDialog dialog)
    {
        super(activity, dialog);
    }

    /**
     * Override super method
     */
    @Override
    protected final Object runInBackground(Object... params)
    {
        // params: the post request, its uri and sign, then the query request, its uri and sign.
        ServiceClient client = ServiceClient.getInstance();
        BaseResponse posted = client.sendNonBankCardPostInfoRequest((String)params[1],
                (NonBankCardPostInfoRequest)params[0], (String)params[2]);
        if (posted == null || posted.statusCode != 0)
        {
            return posted;
        }
        failedStep = 1;
        NonBankCardQueryResultRequest query = (NonBankCardQueryResultRequest)params[3];
        BaseResponse response = null;
        for (int i = 0; i < 9; i++)
        {
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
            }
            if (isCancelled())
            {
                return null;
            }
            response = client.sendNonBankCardQueryResultRequest((String)params[4], query, (String)params[5]);
            if (!(response instanceof NonBankCardQueryResultResponse) || response.statusCode != 837)
            {
                break;
            }
        }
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
            errorResponse.message = "网络异常，请重试";
            errorResponse.data = failedStep;
            response = errorResponse;
        }
        if (callback != null)
        {
            callback.onComplete(response);
        }
        return errMsg;
    }
}
