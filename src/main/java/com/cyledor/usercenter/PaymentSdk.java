/*
 * Starts payments for an OrderInfo through static state shared across calls. A PaymentSdk must be
 * constructed first, because the constructor fills the static context and service that the static
 * pay methods read. payOrder and payOrderWithCode copy the order's name, money and description
 * into orderJson and pass it to ApiClient.checkRequest. They then show a progress dialog and ask
 * UserCenterSdk to fetch an order. payWithAlipay builds a signed order string and hands it to
 * MobileSecurePayer, whose replies go to payHandler.
 */
package com.cyledor.usercenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.URLEncoder;

import org.json.JSONObject;

public final class PaymentSdk {
    static UserCenterSdk service;
    static Context context;
    static OrderInfo order;
    static JSONObject orderJson;
    static String orderNo;
    /**
     * Only one dialog is tracked: a new request overwrites the reference, and dismissProgress
     * clears it.
     */
    private static ProgressDialog progressDialog = null;
    private TelephonyManager telephony;
    /**
     * Remembers the handler of the most recent accepted request; payOrder also sends
     * PAY_UNAVAILABLE to it.
     */
    static Handler resultHandler = null;
    public static Handler payHandler = new AlipayResultHandler();

    public PaymentSdk(Context context) {
        PaymentSdk.context = context;
        PaymentSdk.service = new UserCenterSdk(PaymentSdk.context);
        this.telephony = (TelephonyManager) PaymentSdk.context
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static void dismissProgress() {
        try {
            // The null check makes repeated calls do nothing, and any exception from dismiss is
            // logged instead of thrown.
            if (PaymentSdk.progressDialog != null) {
                PaymentSdk.progressDialog.dismiss();
                PaymentSdk.progressDialog = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void payOrderWithCode(OrderInfo order, int action, Handler resultHandler) {
        PaymentSdk.orderJson = new JSONObject();
        // putJsonValue returns the object to keep, so each result is reassigned to orderJson.
        PaymentSdk.orderJson = UserCenterSdk.putJsonValue(orderJson, "name", order.getName());
        PaymentSdk.orderJson = UserCenterSdk.putJsonValue(orderJson, "money", order.getMoney());
        PaymentSdk.orderJson = UserCenterSdk.putJsonValue(orderJson, "desc", order.getDescription());
        if (ApiClient.checkRequest(PaymentSdk.context, PaymentSdk.orderJson, resultHandler)) {
            PaymentSdk.progressDialog = ApiClient.showProgress(
                    PaymentSdk.context, "请稍等", "正在获取订单…", false);
            PaymentSdk.service.sendRequest(order, action, "", PaymentSdk.orderJson, resultHandler);
            PaymentSdk.resultHandler = resultHandler;
        }
    }

    public static void payOrder(OrderInfo order, Handler resultHandler) {
        PaymentSdk.order = order;
        PaymentSdk.orderJson = new JSONObject();
        PaymentSdk.orderJson = UserCenterSdk.putJsonValue(orderJson, "name", order.getName());
        PaymentSdk.orderJson = UserCenterSdk.putJsonValue(orderJson, "money", order.getMoney());
        PaymentSdk.orderJson = UserCenterSdk.putJsonValue(orderJson, "desc", order.getDescription());
        if (ApiClient.checkRequest(PaymentSdk.context, PaymentSdk.orderJson, resultHandler)) {
            PaymentSdk.resultHandler = resultHandler;
            PaymentHelper helper = new PaymentHelper(PaymentSdk.context);
            // When PaymentHelper reports that it is not ready, the caller gets PAY_UNAVAILABLE
            // with the order JSON, and no request or dialog is started.
            if (!helper.isReady()) {
                Message message = new Message();
                message.what = ResultCodes.PAY_UNAVAILABLE;
                message.obj = PaymentSdk.orderJson;
                PaymentSdk.resultHandler.sendMessage(message);
                return;
            } else {
                PaymentSdk.progressDialog = ApiClient.showProgress(
                        PaymentSdk.context, "", "正在获取订单…", false);
                // Same request path as payOrderWithCode, with the action fixed at 5.
                PaymentSdk.service.sendRequest(order,
                        5, "", PaymentSdk.orderJson,
                        resultHandler);
            }
        }
    }

    public static void payWithAlipay(String orderNo, OrderInfo order) {
        PaymentSdk.orderNo = orderNo;
        String strOrderInfo = "";
        // Each field is written as key="value" and the fields are joined with &, e.g.
        // out_trade_no="A1"&subject="Pen".
        strOrderInfo += "partner=\"YOUR_PARTNER_ID\"";
        strOrderInfo += "&";
        strOrderInfo += "seller=\"YOUR_PARTNER_ID\"";
        strOrderInfo += "&";
        strOrderInfo += "out_trade_no=\"" + orderNo + "\"";
        strOrderInfo += "&";
        strOrderInfo += "subject=\"" + order.getName() + "\"";
        strOrderInfo += "&";
        strOrderInfo += "body=\"" + order.getDescription() + "\"";
        strOrderInfo += "&";
        strOrderInfo += "total_fee=\"" + order.getMoney() + "\"";
        strOrderInfo += "&";
        strOrderInfo += "notify_url=\"http://pay.example/v1/payNotice/alipayNotice\"";
        Log.d("test", "strOrderInfo:" + strOrderInfo);
        // The signature covers the string built so far, so the signed text ends before &sign=. It
        // is URL-encoded and then appended together with sign_type RSA.
        String sign = URLEncoder.encode(ApiClient.sign(
                strOrderInfo, ""));
        strOrderInfo += "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
        MobileSecurePayer msp = new MobileSecurePayer();
        // The cast requires the stored context to be an Activity; any other Context throws
        // ClassCastException here.
        msp.pay(strOrderInfo, PaymentSdk.payHandler, (Activity) PaymentSdk.context);
    }

    private boolean isSimReady() {
        return this.telephony.getSimState() == 5;
    }
}
