/*
 * Runnable that asks the dialog's InputMethodManager to show the soft keyboard for its input
 * field, with no flags.
 */
package com.Callalin.DunfightENGF1;

final class ShowKeyboardTask implements Runnable {
    ShowKeyboardTask(KeyboardDialog d) {
        this.dialog = d;
    }

    final KeyboardDialog dialog;

    @Override
    public final void run() {
        this.dialog.inputMethodManager.showSoftInput(this.dialog.input, 0);
    }
}
