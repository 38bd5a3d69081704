/*
 * Runnable that reports an ErrorCodeException with code -700 to the EventAdView's listener, which
 * must be non-null when it runs.
 */
package com.jalvatia.view;

import com.jalvatia.error.ErrorCodeException;

final class EventAdTimeoutRunnable implements Runnable {

  final EventAdView view;

  EventAdTimeoutRunnable(EventAdView eventAdView) {
    this.view = eventAdView;
  }

  @Override
  public final void run() {
    view.listener.onAdFailed(new ErrorCodeException(-700));  }
}
