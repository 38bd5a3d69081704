/*
 * Handles the messages that PayRequester.submitForm sends back, and writes the results into the
 * package-visible static fields of UserCenterBridge. Code 80001 marks the bridge initialized and
 * creates the PaymentSdk that startPay later uses. Code 80002 counts a failed attempt and
 * resubmits through the same handler. Code 80000 only calls CallGDialog.
 */
package com.cyledor.c;

import android.os.Handler;
import android.os.Message;

import com.Callalin.DunfightENGF1.ItarosActivity;
import com.cyledor.AppContext;
import com.cyledor.usercenter.PayRequester;
import com.cyledor.usercenter.PaymentSdk;

/**
 * 初始化处理类
 * 
 */
final class InitHandler extends Handler {

    /**
     * 处理用户中心初始化的结果
     */
    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
        default:
            break;
        case 80001:
            UserCenterBridge.initialized = true;

            UserCenterBridge.payClient = new PaymentSdk(AppContext
                    .getActivity());
            break;
        case 80002:
            UserCenterBridge.initAttempts++;

            // initAttempts starts at 0, so the first two failures (counts 1 and 2) resubmit and
            // the third (count 3) calls UC_InitFailed on the activity instead.
            if (UserCenterBridge.initAttempts < 3) {
                // 重试初始化
                if (UserCenterBridge.userCenter == null) {

                    // The PayRequester is created here only if init has not already created it.
                    UserCenterBridge.userCenter = new PayRequester(AppContext
                            .getActivity());
                }

                UserCenterBridge.userCenter.submitForm(
                        ItarosActivity.jalvaTiaAppID,
                        ItarosActivity.jalvaTiaSecureID,
                        UserCenterBridge.initHandler);
            } else {
                // 多次初始化失败 通知游戏
                ((ItarosActivity) AppContext.getActivity()).UC_InitFailed();
            }
            break;
        case 80000:
            ((ItarosActivity) AppContext.getActivity()).CallGDialog("","",0);
            break;
        }
    }
}
