/*
 * Dialog button listener that opens the activity's China payment dialog with the OZSTORE constant,
 * whichever button was clicked.
 */
package com.Callalin.DunfightENGF1;

import android.content.DialogInterface;

final class ChinaPaymentListener implements DialogInterface.OnClickListener {
    ChinaPaymentListener(ItarosActivity a) {
        this.activity = a;
    }

    final ItarosActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.runChinaPaymentDialog(ItarosActivity.OZSTORE);
    }
}
