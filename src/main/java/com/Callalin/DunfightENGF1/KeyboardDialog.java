/*
 * Text entry dialog. onCreate loads the layout and sets up the Edit field as plain text with a
 * Done action and a 20-character limit. It then posts ShowKeyboardTask 150 ms later to raise the
 * soft keyboard, and getInputText reads back the result.
 */
package com.Callalin.DunfightENGF1;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.Callalin.DunfightENGF.R;

final class KeyboardDialog extends Dialog {
    public KeyboardDialog(Context c) {
        super(c);
        this.inputMethodManager = ((InputMethodManager)
                                   c.getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    /**
     * Null until onCreate runs, so getInputText and ShowKeyboardTask need the dialog to be created
     * first.
     */
    EditText input;
    InputMethodManager inputMethodManager;

    private void setDialogTitle(String s) {
        this.setTitle(s);
    }

    public final String getInputText() {
        return this.input.getText().toString();
    }

    @Override
    protected final void onCreate(Bundle b) {
        super.onCreate(b);

        this.setContentView(R.layout.keyboard);
        this.setTitle("Keyboard Dialog");

        this.input = ((EditText) this.findViewById(R.id.Edit));
        this.input.setInputType(InputType.TYPE_CLASS_TEXT);
        this.input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.input.setOnEditorActionListener
            (new DoneActionListener(this));
        // Longer input is cut off as it is typed, so getInputText returns at most 20 characters.
        this.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        new Handler().postDelayed(new ShowKeyboardTask(this), 150);
    }
}
