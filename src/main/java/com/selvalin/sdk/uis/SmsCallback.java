/*
 * Reports SMS billing outcomes for the demo activity. Success shows a toast naming the billing
 * point, failure logs the point with its error code, and cancellation logs the point with a fixed
 * code of 0.
 */
package com.selvalin.sdk.uis;

import android.util.Log;
import android.widget.Toast;

final class SmsCallback implements cn.lorviria.sms.SmsCallback {

    final EgamefeeTestActivity activity;

    SmsCallback(EgamefeeTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String mpName) {

        System.out.println("smsOK");

        Toast.makeText(activity, mpName + "计费成功！", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public final void onResultWithCode(String mPName, int errorCode) {
        System.out.println("smsFail");
        Log.e("SMSListener", "计费失败!计费点:" + mPName + " 错误码:" + errorCode);

    }

    @Override
    public final void onError(String mPName) {
        System.out.println("smsCancel");
        // The "0" is fixed text because onError receives no error code.
        Log.e("SMSListener", "用户点击取消!计费点:" + mPName + " 错误码:0");

    }
}
