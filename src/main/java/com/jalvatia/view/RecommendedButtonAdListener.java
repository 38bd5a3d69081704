/*
 * Relays ad lifecycle events to the RecommendedButton's own listener when one is set, re-enabling
 * the button on shown, failed and closed events.
 */
package com.jalvatia.view;

import com.jalvatia.error.ErrorCodeException;
import com.jalvatia.callback.AdLifecycleListener;

/**
 * AdListener for RecommendedButton.
 *
 */
final class RecommendedButtonAdListener implements AdLifecycleListener {

  final RecommendedButton button;
  
  /**
   * Wall-clock time in milliseconds when the ad request began; it is compared with the button's
   * refreshInterval.
   */
  final long startTime;

  RecommendedButtonAdListener(RecommendedButton btn, long startTm) {
    this.button = btn;
    this.startTime = startTm;
  }
  
  
  @Override
  public final void onAdShown() {
    button.setEnabled(true);
    // A late show is not forwarded, though the button is still enabled. With startTime 1000 and
    // refreshInterval 30000, a show at 32000 is 31000 ms later and is dropped.
    if (System.currentTimeMillis() - startTime <= button.refreshInterval) {
      if (button.listener != null) {
        button.listener.onAdShown();
      }
    }
  }

  @Override
  public final void onAdFailed(ErrorCodeException e) {
    button.setEnabled(true);
    // A failure also dismisses the button before the listener hears of it.
    button.dismiss();
    if (button.listener != null) {
      button.listener.onAdFailed(e);
    }
  }

  @Override
  public final void onAdClicked() {
    if (button.listener != null) {
      button.listener.onAdClicked();
    }
  }

  @Override
  public final void onAdClosed() {
    button.setEnabled(true);
    if (button.listener != null) {
      button.listener.onAdClosed();
    }
  }
}
