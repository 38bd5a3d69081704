/*
 * Network callback for RecommendedView that moves both outcomes onto the view's handler, wrapping
 * errors in RecommendedViewErrorRunnable and text in RecommendedViewResultRunnable.
 */
package com.jalvatia.view;

import com.jalvatia.error.ErrorCodeException;
import com.jalvatia.callback.TextListener;

final class RecommendedViewCallback implements TextListener {

  final RecommendedView view;

  RecommendedViewCallback(RecommendedView v) {
    this.view = v;
  }

  @Override
  public final void onError(ErrorCodeException e) {
    view.handler.post(new RecommendedViewErrorRunnable(this, e));
  }

  @Override
  public final void onText(String html) {
    view.handler.post(new RecommendedViewResultRunnable(this, html));
  }
}
