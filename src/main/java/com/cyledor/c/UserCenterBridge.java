/*
 * Routes purchases through the user-center payment SDK and is registered as the default callback
 * of CyledorPayManager. init submits the app credentials through PayRequester with InitHandler,
 * which later sets initialized and creates payClient. startPay then checks the network and
 * initialization, records the product, and builds an OrderInfo from a fixed product table. It
 * sends that order through payClient with PayHandler, which reports the result. The static fields
 * are shared with both handlers in this package, so init has to succeed before any purchase can
 * reach the SDK.
 */
package com.cyledor.c;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.Callalin.DunfightENGF1.ItarosActivity;
import com.cyledor.AppContext;
import com.cyledor.PayCallback;
import com.cyledor.CyledorPayManager;
import com.cyledor.PayResult;
import com.cyledor.usercenter.OrderInfo;
import com.cyledor.usercenter.PayRequester;
import com.cyledor.usercenter.PaymentSdk;

/**
 * 用户中心的付费接口
 */
public final class UserCenterBridge implements PayCallback {

    /**
     * 单例
     */
    private static UserCenterBridge instance = null;

    /**
     * 计费结果的消息处理
     */
    private static Handler payHandler = new PayHandler();

    /**
     * 检查是否加载成功
     */
    public static boolean initialized = false;

    /**
     * 当前产品ID
     */
    static String productId = null;

    /**
     * 初始化的重试次数
     */
    static int initAttempts = 0;

    /**
     * 初始化的消息处理
     */
    static Handler initHandler = new InitHandler();

    /**
     * 计费方式
     */
    private static int payType = 1;

    /**
     * 初始化成功时生成的
     */
    static PaymentSdk payClient = null;

    /**
     * 用户中心
     */
    static PayRequester userCenter = null;

    /**
     * 第一次初始化 确定支付通道
     */
    public static void init() {
        instance = new UserCenterBridge();

        // After this registration, purchases routed to the default callback arrive at startPay
        // below.
        CyledorPayManager.setDefaultCallback(instance);

        // The null check lets a repeated init and the retry path in InitHandler share one
        // PayRequester.
        if (userCenter == null) {
            userCenter = new PayRequester(AppContext.getActivity());
        }

        // The result arrives later on initHandler. Until code 80001 arrives, initialized stays
        // false and startPay reports failure.
        userCenter.submitForm(ItarosActivity.jalvaTiaAppID,
                ItarosActivity.jalvaTiaSecureID, initHandler);

    }

    /**
     * 显示消息
     * 
     * @param msg
     */
    private static void showMessage(final String msg) {
        AppContext.showMessage("", msg);
    }

    /**
     * 检测网络联通
     * 
     * @param ct
     * @return 网络是否可用
     */
    private static boolean isNetworkAvailable(final Context ct) {
        // getActiveNetworkInfo returns null when there is no active network, so the flag becomes
        // true only when a network exists and reports itself available.
        boolean netFlag = false;
        final ConnectivityManager connectMgr = (ConnectivityManager) ct
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectMgr.getActiveNetworkInfo();

        if (netInfo != null && netInfo.isAvailable()) {
            netFlag = true;
        }

        return netFlag;
    }

    /**
     * 启动付费 按产品生成订单并按计费方式提交
     */
    @Override
    public final void startPay(final String product, final int ptype) {

        if (product == null || AppContext.getActivity() == null) {
            return;
        }

        // This is the same test as isNetworkAvailable, written inline against the activity.
        final NetworkInfo networkinfo = ((ConnectivityManager) AppContext
                .getActivity().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        final boolean network = !(networkinfo == null || !networkinfo
                .isAvailable());

        // The new product is assigned only after these two checks. A failure here is therefore
        // reported with the productId left by the previous purchase, or with null before any
        // purchase.
        if (!network) {
            ((ItarosActivity) AppContext.getActivity()).CallGDialog("","",0);
            CyledorPayManager.handlePayResult(PayResult.RQF_PAY_FAILED,
                    productId);
            return;
        }

        if (!initialized) {
            ((ItarosActivity) AppContext.getActivity()).CallGDialog("","",0);
            CyledorPayManager.handlePayResult(PayResult.RQF_PAY_FAILED,
                    productId);
            return;
        }

        // PayHandler reports results with this field. The local productId declared next shadows
        // it, so the assignments below change only the order description.
        productId = product;

        /**
         * 提交的商品ID
         */
        String productId = new String();

        /**
         * 你的商品名称
         */
        String productName = "goldCoin";

        /**
         * 商品的价格
         */
        String productPrice = new String();

        // payType is kept in a static field so that getOrderId can later derive its value from the
        // last requested type.
        payType = ptype;

        // 游戏中断
        if (product.compareTo("CYLEDOR_GAMEBREAK") == 0) {
            productId = "1";
            productName = "激活正版游戏";
            productPrice = "4.00";
        }
        // 游戏重生
        else if (product.compareTo("CYLEDOR_REBORN") == 0) {
            productId = "2";
            productName = "2枚复活币";
            productPrice = "4.00";
        }
        else if (product.compareTo("CYLEDOR_BUYSERA1") == 0) {
            productId = "300";
            productName = "300点券";
            productPrice = "6.00";
        }
        else if (product.compareTo("CYLEDOR_BUYSERA2") == 0) {
            productId = "1300";
            productName = "1300点券";
            productPrice = "24.00";
        }
        else if (product.compareTo("CYLEDOR_BUYSERA3") == 0) {
            productId = "3300";
            productName = "3300点券";
            productPrice = "60.00";
        }
        else if (product.compareTo("CYLEDOR_BUYSERA4") == 0) {
            productId = "10300";
            productName = "10300点券";
            productPrice = "180.00";
        }
        else if (product.compareTo("CYLEDOR_BUYSERA5") == 0) {
            productId = "18000";
            productName = "18000点券";
            productPrice = "300.00";
        }
        else if (product.compareTo("CYLEDOR_BUYSERA6") == 0) {
            productId = "100";
            productName = "100点券";
            productPrice = "2.00";
        }
        else if (product.compareTo("CYLEDOR_BUYSERA7") == 0) {
            // CYLEDOR_BUYSERA7 builds the same order as CYLEDOR_BUYSERA1.
            productId = "300";
            productName = "300点券";
            productPrice = "6.00";
        }
        else if (product.compareTo("CYLEDOR_BUYSERA8") == 0) {
            productId = "550";
            productName = "550点券";
            productPrice = "10.00";
        }

        final OrderInfo order = new OrderInfo();
        order.setDescription(productId);
        order.setName(productName);
        order.setMoney(productPrice);

        // Type 5 calls payOrderWithCode with 3, and type 3 calls it with 4. Types 1 and 4 use
        // payOrder. Any other type, including 2, sends no order, so PayHandler reports nothing.
        switch (payType) {
        default:
            break;
        case 5:
            payClient.payOrderWithCode(order, 3, payHandler);
            break;
        case 3:
            payClient.payOrderWithCode(order, 4, payHandler);
            break;
        case 4:
            payClient.payOrder(order, payHandler);
            break;
        case 1:
            payClient.payOrder(order, payHandler);
            break;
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

        // The value depends only on the last payType stored by startPay: 2 gives SMS and 3 gives
        // MobileCar, while the other types keep the initial value.
        switch (payType) {
        default:
            break;
        case 2:
            orderID = "SMS";
            break;
        case 3:
            orderID = "MobileCar";
            break;
        case 4:
            orderID = "";
            break;
        case 1:
            orderID = "";
            break;
        }

        return orderID;
    }
}
