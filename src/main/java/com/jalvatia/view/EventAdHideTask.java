package com.jalvatia.view;

/**
 * Closes the event ad once its time is up.
 */
final class EventAdHideTask implements Runnable {

  final EventAdView view;

  EventAdHideTask(EventAdView eventAdView) {
    this.view = eventAdView;
  }

  @Override
  public final void run() {
    view.reset();
  }
}
