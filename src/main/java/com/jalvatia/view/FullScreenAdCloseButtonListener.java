/*
 * Any click on the view it is attached to calls FullScreenAdView.reset and does nothing else.
 */
package com.jalvatia.view;

import android.view.View;

final class FullScreenAdCloseButtonListener implements View.OnClickListener {

  final FullScreenAdView view;
  
  FullScreenAdCloseButtonListener(FullScreenAdView fullView) {
    this.view = fullView;
  }

  @Override
  public final void onClick(View v) {
    view.reset();
  }
}
