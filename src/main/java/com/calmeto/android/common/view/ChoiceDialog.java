/*
 * Wraps an AlertDialog list of choices. setItems builds it, show and cancel act on it, and the
 * tapped index goes to a SelectionListener.
 */
package com.calmeto.android.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A titled list of choices; the chosen index goes to a SelectionListener. A tag tells dialogs apart. */
public class ChoiceDialog {
    private final Context context;
    /**
     * Stays null until setItems runs. show and cancel must come after it.
     */
    private AlertDialog dialog;
    private String dialogTag;

    public ChoiceDialog(Context context) {
        this.context = context;
    }

    /**
     * Each call replaces the previous dialog.
     */
    public void setItems(String title, String[] items, final SelectionListener listener) {
        dialog = new AlertDialog.Builder(context).setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // which is the index into items. The dialog closes after the tap.
                        listener.onOptionSelected(which);
                    }
                }).create();
    }

    public void setDialogTag(String tag) {
        dialogTag = tag;
    }

    public String getDialogTag() {
        return dialogTag;
    }

    public void show() {
        dialog.show();
    }

    public void cancel() {
        dialog.cancel();
    }
}
