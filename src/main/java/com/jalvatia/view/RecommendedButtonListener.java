/*
 * Refresh listener that asks its RecommendedButton to schedule the next refresh each time
 * onRefresh fires.
 */
package com.jalvatia.view;

import com.jalvatia.callback.AdRefreshListener;

final class RecommendedButtonListener implements AdRefreshListener {

  final RecommendedButton button;

  RecommendedButtonListener(RecommendedButton button1) {
    this.button = button1;
  }

  @Override
  public void onRefresh() {
    button.scheduleRefresh();
  }
}
