/*
 * Dialog button listener that reports a failed purchase to native code with code 1, whichever
 * button was pressed.
 */
package com.Callalin.DunfightENGF1;

import android.content.DialogInterface;

final class BuyFailListener implements DialogInterface.OnClickListener {
    BuyFailListener(ItarosActivity a) {
        this.activity = a;
    }

    final ItarosActivity activity;

    @Override
    public final void onClick(DialogInterface d, int which) {
        NativeClass.OnNativeBuyResult(1, "item buy fail");
    }
}
