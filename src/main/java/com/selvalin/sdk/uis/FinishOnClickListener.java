/*
 * Finishes the ImageViewActivity it was constructed with whenever the view it is attached to is
 * clicked.
 */
package com.selvalin.sdk.uis;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {

    final ImageViewActivity activity;

    FinishOnClickListener(ImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
    
}
