/*
 * Shows each payment result string as a short toast on the demo activity that was passed in.
 */
package com.selvalin.sdk.uis;

import android.widget.Toast;

import com.selvalin.sdk.payment.PaymentCallback;

final class TestToastListener implements PaymentCallback {
    final EgamefeeTestActivity    activity;

    TestToastListener(EgamefeeTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String str) {
        Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
    }
}
