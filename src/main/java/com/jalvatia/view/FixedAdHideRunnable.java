/*
 * Hides the FixedAdView with GONE and, unless constructed as silent, tells the listener the ad was
 * closed.
 */
package com.jalvatia.view;

import android.view.View;

final class FixedAdHideRunnable implements Runnable {
  final FixedAdView view;
  
  boolean silent = false;

  public FixedAdHideRunnable(FixedAdView adView, boolean silent) {
    this.view = adView;
    this.silent = silent;
  }

  @Override public final void run() {
    view.setVisibility(View.GONE);
    if (view.listener != null && !silent) {
      view.listener.onAdClosed();
    }
  }
}
