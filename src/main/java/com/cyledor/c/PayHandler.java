/*
 * Turns PaymentSdk result messages into CyledorPayManager.handlePayResult calls. Each handled code
 * names UserCenterBridge.productId as set by the latest startPay. Codes 90000, 90001, 90004 and
 * 80000 also call CallGDialog on the activity, while 90002 and 90003 only report.
 */
package com.cyledor.c;

import android.os.Handler;
import android.os.Message;

import com.Callalin.DunfightENGF1.ItarosActivity;
import com.cyledor.AppContext;
import com.cyledor.CyledorPayManager;
import com.cyledor.PayResult;

/**
 * 计费的处理回调
 * 
 */
final class PayHandler extends Handler {
    /**
     * 处理返回内容
     */
    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
        // Codes not listed below fall through here and report nothing.
        default:
            break;
        case 90000:
            CyledorPayManager.handlePayResult(PayResult.RQF_PAY_SUCCEED,
                    UserCenterBridge.productId);
            ((ItarosActivity) AppContext.getActivity()).CallGDialog("","",0);
            break;
        case 90001:
            CyledorPayManager.handlePayResult(PayResult.RQF_PAY_FAILED,
                    UserCenterBridge.productId);
            ((ItarosActivity) AppContext.getActivity()).CallGDialog("","",0);
            break;
        case 90002:
            CyledorPayManager.handlePayResult(PayResult.RQF_PAY_CANCLE,
                    UserCenterBridge.productId);
            break;
        // 90004 is reported exactly like 90001, as a failure with a dialog.
        case 90004:
            CyledorPayManager.handlePayResult(PayResult.RQF_PAY_FAILED,
                    UserCenterBridge.productId);
            ((ItarosActivity) AppContext.getActivity()).CallGDialog("","",0);
            break;
        // 90003 is the only code reported as RQF_PAY_KEEP, and it shows no dialog.
        case 90003:
            CyledorPayManager.handlePayResult(PayResult.RQF_PAY_KEEP,
                    UserCenterBridge.productId);
            break;
        // Here 80000 reports a cancellation with a dialog, whereas InitHandler treats the same
        // code by only calling CallGDialog.
        case 80000:
            CyledorPayManager.handlePayResult(PayResult.RQF_PAY_CANCLE,
                    UserCenterBridge.productId);
            ((ItarosActivity) AppContext.getActivity()).CallGDialog("","",0);
            break;
        }
    }
}
