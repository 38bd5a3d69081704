/*
 * Turns the ad library's callbacks into EventAdView listener calls, each skipped while
 * view.listener is null, and starts the hide timer.
 */
package com.jalvatia.view;

import com.google.ads.AdListener;
import com.jalvatia.error.ErrorCodeException;

/**
 * Google ads listener of EventAdView: a received ad is closed after the given seconds.
 */
final class EventAdLoadListener implements AdListener {

  final EventAdView view;

  final int seconds;

  EventAdLoadListener(EventAdView eventAdView, int time) {
    this.view = eventAdView;
    this.seconds = time;
  }

  @Override
  public void a() {
    if (view.listener != null) {
      view.listener.onAdShown();
    }
    view.hideTask = new EventAdHideTask(view);
    // The delay is in milliseconds, so seconds 30 gives 30000; each a() posts a new
    // EventAdHideTask and overwrites view.hideTask.
    view.handler.postDelayed(view.hideTask, seconds * 1000);
  }

  @Override
  public void b() {
    if (view.listener != null) {
      view.listener.onAdFailed(new ErrorCodeException(-400));
    }
  }

  @Override
  public void c() {
    if (view.listener != null) {
      view.listener.onAdClicked();
    }
  }

  @Override
  public void d() {
    if (view.listener != null) {
      view.listener.onAdClosed();
    }
  }

  /**
   * e() forwards nothing to the listener.
   */
  @Override
  public void e() {

  }
}
