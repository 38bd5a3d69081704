/*
 * Removes managed dialog 301 on any button click, so the activity must create it again before it
 * is next shown.
 */
package com.Callalin.DunfightENGF1;

import android.content.DialogInterface;

final class RemoveDialogListener implements DialogInterface.OnClickListener {
    RemoveDialogListener(ItarosActivity a) {
        this.activity = a;
    }

    final ItarosActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.removeDialog(301);
    }
}
