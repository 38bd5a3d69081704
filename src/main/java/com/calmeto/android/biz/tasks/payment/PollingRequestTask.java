/*
 * Repeatedly sends an enquiry request until the server answers with status 0 or the wait schedule
 * runs out, then forwards the last response to the callback. A null result, from cancellation, a
 * null response or an exception, is reported as a status -1 error response.
 */
package com.calmeto.android.biz.tasks.payment;

import android.app.Activity;
import android.app.AlertDialog;

import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.bankcard.EnquiryRequest;
import com.calmeto.android.biz.service.ServiceClient;
import com.calmeto.android.common.util.DialogTask;
import com.calmeto.android.common.util.Logger;

public final class PollingRequestTask extends DialogTask
{

    public PollingRequestTask(Activity activity, AlertDialog dialog)
    {
        super(activity, dialog);
    }

    /**
     * Override super method
     */
    @Override
    protected final Object runInBackground(Object... params)
    {
        EnquiryRequest request = (EnquiryRequest)params[0];
        String uri = (String)params[1];
        String sign = (String)params[2];
        boolean testMode = (Boolean)params[3];

        // 每次查询前等待的秒数
        int[] waitTimes;
        if (testMode)
        {
            waitTimes = new int[]{1};
        }
        else
        {
            // In normal mode the first enquiry is sent after 10 s, and up to eight more follow at
            // 5 s intervals, so at most nine enquiries are sent over 50 s of waiting. Test mode
            // sends one enquiry after 1 s. If no enquiry returns 0, the last response is returned.
            waitTimes = new int[]{10, 5, 5, 5, 5, 5, 5, 5, 5};
        }

        // 耗时操作
        BaseResponse response = null;
        try
        {
            for (int i = 0, n = waitTimes.length; i < n; i++)
            {
                for (int j = 0; j < waitTimes[i]; j++)
                {
                    // Sleeping in one-second steps lets a cancel take effect within about a
                    // second. A cancelled task returns null and sends no further enquiry.
                    if(isCancelled()){
                        return null;
                    }
                    else{
                        Thread.sleep(1000);
                    }
                }
                response = ServiceClient.getInstance().sendEnquiryRequest(uri, request, sign);
                if (response.statusCode == 0)
                {
                    break;
                }
            }
        }
        catch (Exception e)
        {
            // A null response fails at the statusCode check and ends up here, leaving response
            // null. An interrupted sleep also stops the polling and returns whatever the previous
            // enquiry gave.
            Logger.error(e.toString());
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
