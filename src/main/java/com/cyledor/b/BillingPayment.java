/*
 * Routes purchases through the cn.cmgame BillingManager. init creates the single instance,
 * registers it with CyledorPayManager as the mobile callback, initializes billing on the current
 * activity and creates the PayCallback that receives results. startPay stores the requested
 * product in the package-visible static productId, maps the product name to a fixed charge code
 * and starts the charge. PayCallback later reads that same productId to report the outcome. init
 * has to run before startPay, because callback stays null until then.
 */
package com.cyledor.b;

import cn.cmgame.billing.core.BillingManager;
import cn.cmgame.billing.core.ResultCallback;

import com.cyledor.AppContext;
import com.cyledor.CyledorPayManager;

/**
 * 中国移动为代表的计费接口
 */
public final class BillingPayment implements com.cyledor.PayCallback {
    /**
     * 中国移动计费通道的回调
     */
    private static ResultCallback callback = null;

    /**
     * 单例
     */
    private static BillingPayment instance = null;

    /**
     * 调试开关
     */
    private static final boolean debug = false;

    /**
     * 支付的产品ID
     */
    static String productId;

    /**
     * 第一次初始化 确定支付通道
     */
    public static void init() {
        // The instance is kept in a static field so that the object registered below is the one
        // created here; calling init again replaces it.
        instance = new BillingPayment();

        CyledorPayManager.setMobileCallback(instance);
        BillingManager.initBilling(AppContext.getActivity());

        /**
         * 支付回调消息
         */
        callback = new PayCallback();
    }

    /**
     * 重置的时刻
     */
    static void reset() {
    }

    /**
     * 获取产品ID
     */
    private static String getProductId() {
        return productId;
    }

    /**
     * 启动付费
     */
    @Override
    public final void startPay(final String productId, final int productType) {
        if (productId == null || AppContext.getActivity() == null) {
            return;
        }

        // This is stored before the charge starts because PayCallback reads the field when the
        // result arrives. It is set even when the name matches none of the branches below, and in
        // that case no charge starts.
        BillingPayment.productId = productId;

        // compareTo returning zero means an exact string match. Only five product names start a
        // charge, and CYLEDOR_GAMEBREAK is the only one that passes false as the third argument.
        if (productId.compareTo("CYLEDOR_GAMEBREAK") == 0) {
            BillingManager.startCharge(AppContext.getActivity(), false, false, "001", callback);
        } else if (productId.compareTo("CYLEDOR_REBORN") == 0) {
            BillingManager.startCharge(AppContext.getActivity(), false, true, "002", callback);
        } else if (productId.compareTo("CYLEDOR_BUYSERA6") == 0) {
            BillingManager.startCharge(AppContext.getActivity(), false, true, "003", callback);
        } else if (productId.compareTo("CYLEDOR_BUYSERA7") == 0) {
            BillingManager.startCharge(AppContext.getActivity(), false, true, "004", callback);
        } else if (productId.compareTo("CYLEDOR_BUYSERA8") == 0) {
            BillingManager.startCharge(AppContext.getActivity(), false, true, "005", callback);
        }
    }

    /**
     * 取消这笔支付
     */
    @Override
    public final void cancelPay() {

    }

    /**
     * 是否正在支付
     */
    @Override
    public final boolean isPaying() {
        return true;
    }

    /**
     * 返回订单编号
     */
    @Override
    public final String getOrderId() {
        String orderID = "";
        // 如果使用移动支付 暂时没有订单号
        return orderID;
    }
}
