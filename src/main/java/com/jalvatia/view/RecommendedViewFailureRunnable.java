/*
 * When run, sets the whole RecommendedView to GONE; run it on the view's UI thread.
 */
package com.jalvatia.view;

import android.view.View;

final class RecommendedViewFailureRunnable implements Runnable {

  final RecommendedView view;

  RecommendedViewFailureRunnable(RecommendedView v) {
    this.view = v;
  }

  @Override
  public final void run() {
    view.setVisibility(View.GONE);
  }
}
