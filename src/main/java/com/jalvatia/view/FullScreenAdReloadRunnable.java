/*
 * Runnable that rebuilds FullScreenAdView's child views by calling setupViews on whichever thread
 * runs it.
 */
package com.jalvatia.view;

final class FullScreenAdReloadRunnable implements Runnable {

  final FullScreenAdView view;

  FullScreenAdReloadRunnable(FullScreenAdView v) {
    this.view = v;
  }

  @Override
  public final void run() {
    view.setupViews();
  }
}
