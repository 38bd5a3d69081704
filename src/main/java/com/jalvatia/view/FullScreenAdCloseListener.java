package com.jalvatia.view;

import android.view.View;

final class FullScreenAdCloseListener implements View.OnClickListener {

  final FullScreenAdView view;
  
  FullScreenAdCloseListener(FullScreenAdView fullView) {
    this.view = fullView;
  }

  @Override
  public final void onClick(View v) {
    view.setVisibility(View.GONE);
  }
}
