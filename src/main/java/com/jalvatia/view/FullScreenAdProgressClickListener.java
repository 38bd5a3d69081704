/*
 * A click sets the whole FullScreenAdView to GONE, so it stops taking layout space; reset is not
 * called.
 */
package com.jalvatia.view;

import android.view.View;

final class FullScreenAdProgressClickListener implements View.OnClickListener {

  final FullScreenAdView view;
  
  FullScreenAdProgressClickListener(FullScreenAdView fullView) {
    this.view = fullView;
  }

  @Override
  public final void onClick(View v) {
    view.setVisibility(View.GONE);
  }
}
