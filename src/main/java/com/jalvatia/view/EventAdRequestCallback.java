/*
 * Answers to the ad request may come from another thread, so each outcome is posted to
 * view.handler before the listener or the view is touched; a result that is not an AdResponse is
 * dropped without any listener call.
 */
package com.jalvatia.view;

import com.jalvatia.callback.ResultListener;
import com.jalvatia.config2.AdActionControl;
import com.jalvatia.config2.AdResponse;
import com.jalvatia.config2.ResponseParser;
import com.jalvatia.error.ErrorCodeException;

/**
 * Hands the event ad's answer to the view on its own thread: the web ad, the AdMob ad when the
 * answer says other-sdks, or a failure.
 */
final class EventAdRequestCallback implements ResultListener {

  final EventAdView view;

  EventAdRequestCallback(EventAdView eventAdView) {
    this.view = eventAdView;
  }

  @Override
  public final void onResult(final ResponseParser result) {
    if (!(result instanceof AdResponse)) {
      return;
    }
    final AdResponse adInfo = (AdResponse) result;
    view.handler.post(new Runnable() {
      @Override
      public void run() {
        // Checked first, so an answer with other-sdks set wins even when it also has items.
        if (adInfo.getOtherSdks() > 0) {
          AdActionControl action = adInfo.getActionControl();
          // Uses the answer's request interval, or FixedAdView.refreshInterval when no action
          // control came back.
          view.requestAd(action != null ? action.getRequestInterval() : FixedAdView.refreshInterval);
        } else if (adInfo.getItemCount() > 0) {
          if (view.listener != null) {
            // onAdShown fires before showWebAd is called.
            view.listener.onAdShown();
          }
          view.showWebAd(adInfo);
        } else if (view.listener != null) {
          view.listener.onAdFailed(new ErrorCodeException(-500));
        }
      }
    });
  }

  @Override
  public final void onError(final ErrorCodeException e) {
    view.handler.post(new Runnable() {
      @Override
      public void run() {
        if (view.listener != null) {
          view.listener.onAdFailed(e);
        }
      }
    });
  }
}
