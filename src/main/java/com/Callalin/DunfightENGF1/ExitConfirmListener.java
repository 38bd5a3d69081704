/*
 * Dialog button listener that finishes the activity and then ends the whole process with
 * System.exit(0), so nothing after onClick runs.
 */
package com.Callalin.DunfightENGF1;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    ExitConfirmListener(ItarosActivity a) {
        this.activity = a;
    }

    final ItarosActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
        System.exit(0);
    }
}
