package com.calmeto.android.common.view;

import android.view.View;

/** Told which button of a RetryDialog was touched: 0 positive, 1 negative. */
public interface DialogListener {
    void handleViewTouched(View view, int which);
}
