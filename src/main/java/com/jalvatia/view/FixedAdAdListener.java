/*
 * Adapter from the ads library's AdListener callbacks to FixedAdView. a, b and d forward
 * onAdShown, onAdFailed with code -400 and onAdClosed to the view's listener when one is set. c
 * records the click on the view first, and e does nothing.
 */
package com.jalvatia.view;

import com.google.ads.AdListener;
import com.jalvatia.error.ErrorCodeException;

/**
 * Google ads listener of FixedAdView.
 *
 */
final class FixedAdAdListener implements AdListener {

  final FixedAdView view;

  FixedAdAdListener(FixedAdView fixedAdView) {
    this.view = fixedAdView;
  }

  @Override
  public void a() {
    if (view.listener != null) {
      view.listener.onAdShown();
    }
  }

  @Override
  public void b() {
    if (view.listener != null) {
      view.listener.onAdFailed(new ErrorCodeException(-400));
    }
  }

  @Override
  public void c() {
    view.onButtonClicked1();

    if (view.listener != null) {
      view.listener.onAdClicked();
    }
  }

  @Override
  public void d() {
    if (view.listener != null) {
      view.listener.onAdClosed();
    }
  }

  @Override
  public void e() {
    
  }
}
