/*
 * Stand-in for Alipay's secure-payment service on the phone (the service behind
 * com.alipay.android.app.IAlixPay), in-process. It keeps each order it is handed and answers
 * unpaid (the user backs out: resultStatus 6001) unless a test's own call says paid (9000, with
 * the order echoed and success="true"; it cannot sign as Alipay, so its signature is empty).
 */
package com.alipay.android.app;

import java.util.ArrayList;
import java.util.List;

public final class AlixPayStandIn extends IAlixPay.Stub {
    public final List<String> orders = new ArrayList<String>();
    private IRemoteServiceCallback callback;
    private boolean payNext;

    /** A test's own call: the next order is paid. */
    public void payNextOrder() {
        payNext = true;
    }

    public synchronized String Pay(String orderInfo) {
        orders.add(orderInfo);
        boolean paid = payNext;
        payNext = false;
        if (callback != null) {
            try {
                callback.payEnd(paid, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!paid) {
            return "resultStatus={6001};memo={用户中途取消支付操作};result={}";
        }
        int sign = orderInfo.indexOf("&sign=");
        String order = sign < 0 ? orderInfo : orderInfo.substring(0, sign);
        return "resultStatus={9000};memo={};result={" + order + "&success=\"true\"&sign_type=\"RSA\"&sign=\"\"}";
    }

    public void registerCallback(IRemoteServiceCallback c) {
        callback = c;
    }

    public void unregisterCallback(IRemoteServiceCallback c) {
        if (callback == c) {
            callback = null;
        }
    }
}
