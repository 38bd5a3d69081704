package com.jalvatia.view;

import com.jalvatia.error.ErrorCodeException;

/**
 * A runnable class used to report a failure to the client.
 *
 */
final class RecommendedButtonTimeoutRunnable implements Runnable {

  final RecommendedButton button;

  RecommendedButtonTimeoutRunnable(RecommendedButton btn) {
    this.button = btn;
  }

  @Override
  public final void run() {
      button.listener.onAdFailed(new ErrorCodeException(-700));
  }
}
