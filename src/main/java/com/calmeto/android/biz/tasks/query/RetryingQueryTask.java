/*
 * Queries a non-bank card result every 10 seconds, repeating only while the server answers status
 * 837, and passes the final response to the callback. runInBackground keeps the retry counter and
 * loop locally. handleResult replaces a null result, caused by a null response or any exception,
 * with a status -1 error response.
 */
package com.calmeto.android.biz.tasks.query;

import android.app.Activity;
import android.app.AlertDialog;

import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.nonbank.NonBankCardQueryResultResponse;
import com.calmeto.android.core.network.model.nonbank.NonBankCardQueryResultRequest;
import com.calmeto.android.biz.service.ServiceClient;
import com.calmeto.android.common.util.DialogTask;

public final class RetryingQueryTask extends DialogTask
{

    public RetryingQueryTask(Activity activity, AlertDialog dialog)
    {
        super(activity, dialog);
    }

    /**
     * Override super method
     */
    @Override
    protected final Object runInBackground(Object... params)
    {
        NonBankCardQueryResultRequest request = (NonBankCardQueryResultRequest)params[0];
        String uri = (String)params[1];
        String sign = (String)params[2];
        
        //当前重试次数
        int currentRetryTimes = 0;
        
        //耗时操作
        NonBankCardQueryResultResponse response = null;
        try {
            // The counter rises only on status 837, and the loop stops when an 837 arrives at
            // count 8. So at most nine queries are sent, with about 90 s of sleeping in total.
            while(currentRetryTimes <= 8){
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                }
                // The cast throws if the client returns another BaseResponse type. The outer catch
                // turns that into a null result, which handleResult reports as status -1.
                response = (NonBankCardQueryResultResponse)ServiceClient.getInstance().sendNonBankCardQueryResultRequest(uri, request, sign);
                
                if(response == null || response.statusCode == 0){
                    break;
                }
                else if(response != null && response.statusCode == 837){
                    if(currentRetryTimes == 8){
                        break;
                    }
                    else{
                        currentRetryTimes++;
                    }
                }
                else if(response != null && response.statusCode == 842){
                    break;
                }
                else if(response != null && response.statusCode == 843){
                    break;
                }
                else{
                    break;
                }
            }
        } catch (Exception e) {
            response = null;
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
            response = errorResponse;
        }
        
        if (callback != null)
        {
            callback.onComplete(response);
        }
        return errMsg;
    }

}
