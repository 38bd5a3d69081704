/*
 * Refreshes the count shown by RecommendedButton from the manager's current config, using 0 when
 * no config is loaded yet. It then invalidates the button so it is redrawn with the new count.
 */
package com.jalvatia.view;

import com.jalvatia.AdConfig;
import com.jalvatia.util.Logger;

final class RecommendedButtonUpdateRunnable implements Runnable {
  final RecommendedButton button;

  RecommendedButtonUpdateRunnable(RecommendedButton button1) {
    this.button = button1;
  }

  @Override
  public final void run() {
    AdConfig config = button.adManager.getConfig();
    if (config != null) {
      button.newCount = config.getNewConnection();
      Logger.logInfo("RecommendedButton", "app update count:" + button.newCount);
    } else {
      button.newCount = 0;
    }
    button.invalidate();
  }
}
