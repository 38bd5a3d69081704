/*
 * Handles the positive button of the already-registered alert in ValidateCodeTask by switching the
 * owning task's LoginDialog to its login view.
 */
package com.selvalin.task;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener
{
    final ValidateCodeTask outerTask;

    PositiveClickListener(ValidateCodeTask outerTask)
    {
        this.outerTask = outerTask;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        outerTask.dialog.showLoginView();
    }
}
