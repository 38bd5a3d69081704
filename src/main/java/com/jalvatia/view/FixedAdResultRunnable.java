/*
 * Decides on the handler's thread how a FixedAdView response is handled: shown by the view, handed
 * to loadAdView when other SDKs are listed, or reported as a -500 failure.
 */
package com.jalvatia.view;

import android.text.TextUtils;

import com.jalvatia.error.ErrorCodeException;
import com.jalvatia.config2.AdResponse;

final class FixedAdResultRunnable implements Runnable {

  final FixedAdCallback callback;

  final AdResponse adInfo;

  FixedAdResultRunnable(FixedAdCallback callback1, AdResponse info) {
    callback = callback1;
    adInfo = info;
  }

  @Override
  public final void run() {
    if (TextUtils.isEmpty(adInfo.getSize()) && adInfo.getOtherSdks() == 0) {
      // nothing to show and no other SDK to forward to
      if (callback.view.listener != null) {
        callback.view.listener.onAdFailed(
            new ErrorCodeException(-500));
      }
    } else {  
    // Examples: 2 items and 1 other SDK call loadAdView. 2 items and 0 other SDKs report onAdShown
    // before showAd. 0 items and 1 other SDK call loadAdView. 0 items, 0 other SDKs and a
    // non-empty size do nothing.
    if (adInfo.getItemCount() > 0) {
      if (adInfo.getOtherSdks() > 0) {
        callback.view.loadAdView();
      } else {
        if (callback.view.listener != null) {
          callback.view.listener.onAdShown();
        }
        callback.view.showAd(adInfo);
      }
    } else if (adInfo.getOtherSdks() > 0) {
      callback.view.loadAdView();
    }
    }
  }
}
