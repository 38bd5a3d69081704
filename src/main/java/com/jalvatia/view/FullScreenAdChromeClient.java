/*
 * Mirrors page-load progress of FullScreenAdView's WebView onto the hosting Activity's window
 * progress. When the context is not an Activity, progress updates are ignored.
 */
package com.jalvatia.view;

import android.app.Activity;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class FullScreenAdChromeClient extends WebChromeClient {
  
  final FullScreenAdView view;
  
  FullScreenAdChromeClient(FullScreenAdView fullView) {
    this.view = fullView;
  }

  private boolean logConsoleMessage(ConsoleMessage message){
    return super.onConsoleMessage(message);
  }
  
  @Override
  public final void onProgressChanged(WebView view1, int newProgress) {
    if (view.context instanceof Activity) {
      ((Activity) view.context).setProgress(newProgress * 1000);
    }
  }
}
