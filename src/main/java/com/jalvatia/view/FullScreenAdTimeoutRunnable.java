package com.jalvatia.view;

import com.jalvatia.error.ErrorCodeException;

/**
 * A runnable class used to report a failure to the client.
 *
 */
final class FullScreenAdTimeoutRunnable implements Runnable {

  final FullScreenAdView view;

  FullScreenAdTimeoutRunnable(FullScreenAdView v) {
    this.view = v;
  }

  @Override
  public final void run() {
    view.listener.onAdFailed(new ErrorCodeException(-700));
  }
}
