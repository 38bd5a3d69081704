/*
 * Purchase observer that reports only failures to native code through OnNativeBuyResult.
 * Successful responses and service connection make no call.
 */
package com.Callalin.DunfightENGF1;

import android.os.Handler;

final class BillingCallback extends PurchaseObserver {
    private BillingCallback(ItarosActivity a, Handler handler) {
        super(a, handler);
        this.activity2 = a;
    }

    final ItarosActivity activity2;

    @Override
    public final void onServiceConnected() {
    }

    @Override
    public final void onPurchaseResponse(BillingResult response) {
        // A user cancel sends 99. Any other non-OK purchase result sends 1, the same code the
        // restore path uses.
        if (response != BillingResult.RESULT_OK) {
            if (response == BillingResult.RESULT_USER_CANCELED) {
                NativeClass.OnNativeBuyResult(99, "item buy cancel");
            } else {
                NativeClass.OnNativeBuyResult(1, "item buy fail");
            }
        }
    }

    @Override
    public final void onResultReceived() {
        PurchaseState state = PurchaseState.PURCHASED;
    }

    @Override
    public final void onRestoreResponse(BillingResult response) {
        // Restore has no cancel case: every non-OK response sends 1.
        if (response != BillingResult.RESULT_OK) {
            NativeClass.OnNativeBuyResult(1, "item buy fail");
        }
    }
}
