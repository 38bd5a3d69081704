/*
 * Reports an ErrorCodeException with code -700 to RecommendedView's listener; loadAd posts it only
 * when that listener is non-null.
 */
package com.jalvatia.view;

import com.jalvatia.error.ErrorCodeException;

final class RecommendedViewTimeoutRunnable implements Runnable {

  final RecommendedView view;

  RecommendedViewTimeoutRunnable(RecommendedView v) {
    this.view = v;
  }

  @Override
  public final void run() {
    view.listener.onAdFailed(new ErrorCodeException(-700));  }
}
