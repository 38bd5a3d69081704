/*
 * Reports a failed RecommendedView request on the handler's thread. The listener, when set,
 * receives the error, and postFailure runs in every case.
 */
package com.jalvatia.view;

import com.jalvatia.error.ErrorCodeException;

final class RecommendedViewErrorRunnable implements Runnable {

  final RecommendedViewCallback callback;

  final ErrorCodeException error;

  RecommendedViewErrorRunnable(RecommendedViewCallback callback1, ErrorCodeException exception) {
    this.callback = callback1;
    this.error = exception;
  }

  @Override
  public final void run() {
    if (callback.view.listener != null) {
      callback.view.listener.onAdFailed(error);
    }
    callback.view.postFailure();
  }
}
