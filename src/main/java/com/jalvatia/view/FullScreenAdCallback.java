/*
 * Bridges request results to FullScreenAdView's handler. Text arrives as message 0 for
 * FullScreenAdHandler to load, and errors arrive as a posted FullScreenAdErrorRunnable.
 */
package com.jalvatia.view;

import android.os.Message;

import com.jalvatia.error.ErrorCodeException;
import com.jalvatia.callback.TextListener;

final class FullScreenAdCallback implements TextListener {
  
  final FullScreenAdView view;
  
  FullScreenAdCallback(FullScreenAdView fullView) {
    this.view = fullView;
  }

  @Override
  public final void onError(ErrorCodeException e) {
    if (view.handler != null) {
      view.handler.post(new FullScreenAdErrorRunnable(this, e));
    }
  }

  @Override
  public final void onText(String message) {
    // The message is obtained before the null check; with no handler it is simply never sent.
    Message msg = Message.obtain(view.handler, 0);
    msg.obj = message;
    if (view.handler != null) {
      view.handler.sendMessage(msg);
    }
  }
}
