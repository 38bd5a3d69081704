/*
 * Wraps an AlertDialog that setup() builds from DialogParams, with one click handler shared by
 * both buttons. setup() must run before show() or cancel(), because those two methods use the
 * dialog field that setup() creates.
 */
package com.calmeto.android.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A two-button dialog (the retry dialog) that reports the touched button to its DialogListener. */
public class RetryDialog {
    private final Context context;
    private AlertDialog dialog;

    public RetryDialog(Context context) {
        this.context = context;
    }

    public void setup(DialogParams params, final DialogListener listener) {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The dialog field is read at click time, so it is the dialog built by the latest
                // setup(). The positive button maps to 0 and any other button to 1.
                listener.handleViewTouched(dialog.getButton(which), which == DialogInterface.BUTTON_POSITIVE ? 0 : 1);
            }
        };
        dialog = new AlertDialog.Builder(context).setTitle(params.title).setMessage(params.message)
                .setPositiveButton(params.positiveText, click).setNegativeButton(params.negativeText, click)
                .setCancelable(false).create();
    }

    public void show() {
        dialog.show();
    }

    public void cancel() {
        dialog.cancel();
    }
}
