/*
 * Receives charge results from BillingManager and forwards each one to
 * CyledorPayManager.handlePayResult, using the product that BillingPayment stored in its static
 * field. Each result then calls BillingPayment.reset.
 */
package com.cyledor.b;

import cn.cmgame.billing.core.ResultCallback;

import com.Callalin.DunfightENGF1.ItarosActivity;
import com.cyledor.AppContext;
import com.cyledor.CyledorPayManager;
import com.cyledor.PayResult;

final class PayCallback implements ResultCallback {
    /**
     * 处理计费返回成功消息
     */
    @Override
    public final void a(final String s) {
        // Reports success for whatever productId holds when this runs, which is the product of the
        // most recent startPay.
        CyledorPayManager.handlePayResult(PayResult.RQF_PAY_SUCCEED,
                BillingPayment.productId);
        BillingPayment.reset();
        ((ItarosActivity) AppContext.getActivity()).CallGDialog("", "", 0);
    }

    /**
     * 处理计费返回失败消息
     */
    @Override
    public final void b(final String s) {
        CyledorPayManager.handlePayResult(PayResult.RQF_PAY_FAILED,
                BillingPayment.productId);
        BillingPayment.reset();
        ((ItarosActivity) AppContext.getActivity()).CallGDialog("", "", 0);
    }

    /**
     * 处理计费返回取消消息
     */
    @Override
    public final void c(final String s) {
        // Unlike success and failure, a cancellation calls no dialog on the activity.
        CyledorPayManager.handlePayResult(PayResult.RQF_PAY_CANCLE,
                BillingPayment.productId);
        BillingPayment.reset();
    }
}
