package com.calmeto.android.common.view;

/** Told which item of a ChoiceDialog was chosen. */
public interface SelectionListener {
    void onOptionSelected(int which);
}
