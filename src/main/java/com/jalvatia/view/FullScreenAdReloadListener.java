package com.jalvatia.view;

import android.view.View;

final class FullScreenAdReloadListener implements View.OnClickListener {

  final FullScreenAdView view;
  
  FullScreenAdReloadListener(FullScreenAdView fullView) {
    this.view = fullView;
  }

  @Override
  public final void onClick(View v) {
    view.reset();
  }
}
