/*
 * Finishes the activity and calls its onDestroy directly, so onDestroy runs before the process
 * dies. Then it ends the process with System.exit(0).
 */
package com.Callalin.DunfightENGF1;

import android.content.DialogInterface;

final class ExitDestroyListener implements DialogInterface.OnClickListener {
    ExitDestroyListener(ItarosActivity a) {
        this.activity = a;
    }

    final ItarosActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
        this.activity.onDestroy();
        System.exit(0);
    }
}
