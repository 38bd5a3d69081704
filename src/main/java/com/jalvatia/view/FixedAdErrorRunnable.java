/*
 * Handles a failed FixedAdView request on the handler's thread: it schedules the next attempt
 * after FixedAdView.refreshInterval, then passes the error to the listener if one is set.
 */
package com.jalvatia.view;

import com.jalvatia.error.ErrorCodeException;

/**
 * A runnable class used to report an error to the client.
 *
 */
final class FixedAdErrorRunnable implements Runnable {

  final FixedAdCallback callback;

  final ErrorCodeException error;

  FixedAdErrorRunnable(FixedAdCallback fallback, ErrorCodeException exception) {
    this.callback = fallback;
    this.error = exception;
  }

  @Override
  public final void run() {
    // Scheduling first keeps retries going even when no listener is registered.
    callback.view.scheduleRefresh(FixedAdView.refreshInterval, true);
    if (callback.view.listener != null) {
      callback.view.listener.onAdFailed(error);
    }
  }
}
