/*
 * Handler for FullScreenAdView that loads the page text carried in message 0's obj; messages with
 * any other what value are ignored.
 */
package com.jalvatia.view;

import android.os.Handler;
import android.os.Message;

final class FullScreenAdHandler extends Handler {
  
  final FullScreenAdView view;
  
  FullScreenAdHandler(FullScreenAdView fullView) {
    this.view = fullView;
  }

  @Override
  public final void handleMessage(Message msg) {
    if (msg.what == 0) {
      view.loadContent((String) msg.obj);
    }
  }
}
