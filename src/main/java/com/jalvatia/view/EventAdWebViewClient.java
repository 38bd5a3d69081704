/*
 * WebViewClient for EventAdView that takes over every link the page opens. Links whose last path
 * segment ends in .apk start a download and tear down the ad view. All other links go to an
 * external activity.
 */
package com.jalvatia.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvatia.monitor.ArchiveMonitorDownloadService;

final class EventAdWebViewClient extends WebViewClient {

  final EventAdView view;

  EventAdWebViewClient(EventAdView eventAdView) {
    this.view = eventAdView;
  }

  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
    // getLastPathSegment ignores the query, so a link ending in /files/game.apk?v=2 yields
    // game.apk and takes the download branch. A link with no path yields null, which isEmpty
    // treats as not a package.
    String ext = Uri.parse(url).getLastPathSegment();
    if (!TextUtils.isEmpty(ext) && ext.endsWith(".apk")) {
        ArchiveMonitorDownloadService.startDownload(view.context, url);
        view.stop();
        view.reset();
    } else {
      Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      browserIntent.addCategory(Intent.CATEGORY_DEFAULT);

      // Pins the intent to one browser activity by class name. If starting it throws, the catch
      // retries with an unpinned ACTION_VIEW intent, and drops the link silently if no activity
      // can handle it.
      browserIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
      try {
        view.context.startActivity(browserIntent);
      } catch (Exception e) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        try {
          view.context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
      }
    }
    // Returning true means the WebView itself never navigates to any link.
    return true;
  }
}
