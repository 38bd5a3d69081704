package com.jalvatia.view;

import android.view.View;

final class FixedAdHideRunnable implements Runnable {
  final FixedAdView view;
  
  boolean notifyClose = false;

  public FixedAdHideRunnable(FixedAdView adView, boolean notify) {
    this.view = adView;
    notifyClose = notify;
  }

  @Override public final void run() {
    view.setVisibility(View.GONE);
    if (view.listener != null && !notifyClose) {
      view.listener.onAdClosed();
    }
  }
}
