package com.jalvatia.view;

import com.jalvatia.error.ErrorCodeException;

/**
 * A runnable class used to report a failure to the client.
 *
 */
final class FixedAdTimeoutRunnable implements Runnable {

  final FixedAdView view;
  
  FixedAdTimeoutRunnable(FixedAdView fixed) {
    this.view = fixed;
  }

  @Override
  public final void run() {
    view.listener.onAdFailed(new ErrorCodeException(-700));
  }
}
