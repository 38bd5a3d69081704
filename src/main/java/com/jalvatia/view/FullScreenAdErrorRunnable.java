/*
 * Reports a FullScreenAdView request failure on the handler's thread. The listener, if any, gets
 * the error first, then the whole view is hidden with GONE.
 */
package com.jalvatia.view;

import android.view.View;

import com.jalvatia.error.ErrorCodeException;

final class FullScreenAdErrorRunnable implements Runnable {

  final FullScreenAdCallback callback;
  
  final ErrorCodeException error;
  
  FullScreenAdErrorRunnable(FullScreenAdCallback fscallback, ErrorCodeException ex) {
    this.callback = fscallback;
    this.error = ex;
  }

  @Override
  public final void run() {
    if (callback.view.listener != null) {
      callback.view.listener.onAdFailed(error);
    }
    callback.view.setVisibility(View.GONE);
  }
}
