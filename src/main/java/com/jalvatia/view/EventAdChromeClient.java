/*
 * Mirrors page loading into the host Activity's title-bar progress.
 */
package com.jalvatia.view;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class EventAdChromeClient extends WebChromeClient {

  final EventAdView view;

  EventAdChromeClient(EventAdView eventAdView) {
    this.view = eventAdView;
  }

  @Override
  public final void onProgressChanged(WebView view1, int newProgress) {
    // Activity progress runs from 0 to 10000, so 45 percent becomes 4500; a context that is not an
    // Activity gets nothing.
    if (view.context instanceof Activity) {
      ((Activity) view.context).setProgress(newProgress * 100);
    }
  }
}
