/*
 * Receives request results for FixedAdView and re-posts them to the view's handler, so
 * FixedAdResultRunnable or FixedAdErrorRunnable does the work on that handler's thread.
 */
package com.jalvatia.view;

import com.jalvatia.error.ErrorCodeException;
import com.jalvatia.callback.ResultListener;
import com.jalvatia.config2.AdResponse;
import com.jalvatia.config2.ResponseParser;

final class FixedAdCallback implements ResultListener {

  final FixedAdView view;

  FixedAdCallback(FixedAdView fixed) {
    this.view = fixed;
  }

  @Override
  public final void onResult(ResponseParser adInfo) {
    // Responses that are not an AdResponse are dropped, and nothing is posted once the view is
    // stopped. The stopped flag is checked only at post time.
    if (adInfo instanceof AdResponse && !view.stopped) {
      view.handler.post(new FixedAdResultRunnable(this, (AdResponse) adInfo));
    }
  }

  @Override
  public final void onError(ErrorCodeException e) {
    if (!view.stopped) {
      view.handler.post(new FixedAdErrorRunnable(this, e));
    }
  }
}
