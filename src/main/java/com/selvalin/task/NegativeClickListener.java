/*
 * Handles the negative button of the already-registered alert in ValidateCodeTask by switching the
 * owning task's LoginDialog to its register view.
 */
package com.selvalin.task;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener
{
    final ValidateCodeTask outerTask;

    NegativeClickListener(ValidateCodeTask outerTask)
    {
        this.outerTask = outerTask;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        outerTask.dialog.showRegisterView();
    }
}
