/*
 * Stand-in for the China Unicom SMS billing SDK's result callback
 * (com.multimode_billing_sms.ui.PayCallback): onResult gets 1 paid, 2 failed, 4 cancelled.
 */
package com.multimode_billing_sms.ui;

public interface PayCallback {
    void onResult(int code);

    void onDismissed();
}
