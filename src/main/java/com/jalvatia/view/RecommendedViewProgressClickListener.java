/*
 * A click hides the whole RecommendedView with GONE, removing its layout space without calling
 * reset.
 */
package com.jalvatia.view;

import android.view.View;

final class RecommendedViewProgressClickListener implements View.OnClickListener {

  final RecommendedView view;

  RecommendedViewProgressClickListener(RecommendedView v) {
    this.view = v;
  }

  @Override
  public final void onClick(View v) {
    view.setVisibility(View.GONE);
  }
}
