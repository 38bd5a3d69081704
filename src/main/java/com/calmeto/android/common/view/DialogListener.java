package com.calmeto.android.common.view;

import android.view.View;

/** Told which button of a ProgressDialog2 was touched: 0 positive, 1 negative. */
public interface DialogListener {
    void handleViewTouched(View view, int which);
}
