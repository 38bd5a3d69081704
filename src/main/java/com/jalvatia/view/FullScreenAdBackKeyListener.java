/*
 * Lets the back key walk back through FullScreenAdView's web history. Returning false when there
 * is no history leaves the key to the view's other handlers.
 */
package com.jalvatia.view;

import android.view.KeyEvent;
import android.view.View;

final class FullScreenAdBackKeyListener implements View.OnKeyListener {

  final FullScreenAdView view;
  
  FullScreenAdBackKeyListener(FullScreenAdView fullView) {
    this.view = fullView;
  }

  @Override
  public final boolean onKey(View v, int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && view.webView.canGoBack()) {
      view.webView.goBack();
      return true;
    }
    return false;
  }
}
