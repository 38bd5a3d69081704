package com.calmeto.android.common.view;

/** Told the position of the bank or card chosen in a list. */
public interface OnBankSelectListener {
    void onBankSelected(int position);
}
