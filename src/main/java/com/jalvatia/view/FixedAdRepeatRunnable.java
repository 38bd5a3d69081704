package com.jalvatia.view;

import com.jalvatia.util.Logger;

/**
 * A runnable class used to request ad from server.
 *
 */
final class FixedAdRepeatRunnable implements Runnable {

  final FixedAdView view;

  FixedAdRepeatRunnable(FixedAdView fixed) {
      this.view = fixed;
  }


  @Override
  public final void run() {
    Logger.logInfo("FixedAdView", "begin RepeatRequest");
    if (view.adRequest != null) {
      view.loadAd(view.adRequest);
    }
  }
}
