/*
 * Copies page load progress into the host Activity's progress bar.
 */
package com.jalvatia.view;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class RecommendedViewChromeClient extends WebChromeClient {

  final RecommendedView view;

  RecommendedViewChromeClient(RecommendedView v) {
    this.view = v;
  }

  @Override
  public final void onProgressChanged(WebView view1, int newProgress) {
    // Activity progress runs from 0 to 10000, so 80 percent becomes 8000; other contexts are
    // ignored.
    if (view.context instanceof Activity) {
      ((Activity) view.context).setProgress(newProgress * 100);
    }
  }
}
