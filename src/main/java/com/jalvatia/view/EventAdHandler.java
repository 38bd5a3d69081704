package com.jalvatia.view;

import android.os.Handler;

/**
 * Runs the event ad's timers and results on the thread that made the view.
 */
final class EventAdHandler extends Handler {

  final EventAdView view;

  EventAdHandler(EventAdView eventAdView) {
    this.view = eventAdView;
  }
}
