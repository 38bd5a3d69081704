/*
 * Turns the server's reply into either loaded content or a failure for RecommendedView, on the
 * handler's thread.
 */
package com.jalvatia.view;

import android.text.TextUtils;

import com.jalvatia.error.ErrorCodeException;

final class RecommendedViewResultRunnable implements Runnable {

  final RecommendedViewCallback callback;

  final String html;

  RecommendedViewResultRunnable(RecommendedViewCallback rvcallback, String content) {
    this.callback = rvcallback;
    this.html = content;
  }

  @Override
  public final void run() {
    // onAdShown fires before the reply is checked, so a listener can see onAdShown followed by
    // onAdFailed.
    if (callback.view.listener != null) {
      callback.view.listener.onAdShown();
    }
    // An empty or null reply fails with -500 and then runs postFailure.
    if (TextUtils.isEmpty(html)) {
      if (callback.view.listener != null) {
        callback.view.listener.onAdFailed(
            new ErrorCodeException(-500));
      }
      callback.view.postFailure();
    } else {
      // The exact reply "ad close" is treated like the disabled switch in loadAd and fails with
      // -600; any other non-empty text is loaded as HTML.
      if (html.equals("ad close")) {
        if (callback.view.listener != null) {
          callback.view.listener.onAdFailed(
              new ErrorCodeException(-600));
        }
        callback.view.postFailure();
      } else {
        callback.view.loadHtml(html);
      }
    }
  }
}
