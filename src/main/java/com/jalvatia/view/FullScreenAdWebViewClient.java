/*
 * Web client for FullScreenAdView. It reveals the close button once a page finishes loading and
 * intercepts every link, downloading package links and sending the rest to an external activity.
 */
package com.jalvatia.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvatia.monitor.ArchiveMonitorDownloadService;
import com.jalvatia.util.Logger;

final class FullScreenAdWebViewClient extends WebViewClient {

  final FullScreenAdView view;
  
  FullScreenAdWebViewClient(FullScreenAdView fullView) {
    this.view = fullView;
  }

  @Override
  public final void onPageFinished(WebView view1, String url) {
    Logger.logInfo("MoreGame", "onPageFinished");
    super.onPageFinished(view1, url);
    // The close button stays hidden until a page finishes, then is made visible if it was not
    // already.
    if (view.closeButton != null && view.closeButton.getVisibility() != View.VISIBLE) {
      view.closeButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView webView,
      String url) {
    String ext = Uri.parse(url).getLastPathSegment();
    // A link whose last path segment ends in .apk, such as /files/game.apk, starts a download,
    // stops loading and resets the full-screen view.
    if (!TextUtils.isEmpty(ext) && ext.endsWith(".apk")) {
        ArchiveMonitorDownloadService.startDownload(view.context, url);
        view.stopLoading();
        view.reset();
    } else {
      Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      browserIntent.addCategory(Intent.CATEGORY_DEFAULT);
      // An explicit browser activity is tried first. If that throws, an unpinned ACTION_VIEW
      // intent is tried, and ActivityNotFoundException is swallowed.
      browserIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
      try {
        view.context.startActivity(browserIntent);
      } catch (Exception e) {
        Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        try {
          view.context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
      }
    }
    // Always true, so the WebView never navigates to the link itself.
    return true;
  }
}
