/*
 * Lets the back key walk back through the ad's web history first.
 */
package com.jalvatia.view;

import android.view.KeyEvent;
import android.view.View;

final class EventAdKeyListener implements View.OnKeyListener {

  final EventAdView view;

  EventAdKeyListener(EventAdView eventAdView) {
    this.view = eventAdView;
  }

  @Override
  public final boolean onKey(View v, int keyCode, KeyEvent event) {
    // Returning false when there is no page to go back to lets the key reach other handlers.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && view.webView != null && view.webView.canGoBack()) {
      view.webView.goBack();
      return true;
    }
    return false;
  }
}
