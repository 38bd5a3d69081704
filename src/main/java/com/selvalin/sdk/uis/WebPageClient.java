/*
 * Tracks how each load in the activity's WebView turns out and routes links. onReceivedError only
 * sets loadFailed, and the next onPageFinished reads it to show the error view instead of the
 * page, then clears it. A successful finish hides progress, shows the first-run tip once and
 * restores the page if the error view was showing. shouldOverrideUrlLoading keeps same-origin
 * links inside the WebView and hands all others to other apps.
 */
package com.selvalin.sdk.uis;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient extends WebViewClient {
    final EgamefeeWebActivity activity;

    WebPageClient(EgamefeeWebActivity activity) {
        this.activity = activity;
    }

    /**
     * This relies on onReceivedError firing before onPageFinished for the same load.
     */
    boolean loadFailed = false;

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        System.out.println("onPageFinished url = " + url);

        if (loadFailed) {
            activity.hideProgress();
            activity.errorView.setVisibility(View.VISIBLE);
            activity.webView.setVisibility(View.GONE);
            // Clearing the flag lets a retry started from the reload button be judged on its own
            // result.
            loadFailed = false;
        } else {
            activity.hideProgress();

            SharedPreferences sp = activity.getApplicationContext().getSharedPreferences(
                    "user", Context.MODE_PRIVATE);

            // The key is spelled "fristWeb" and must stay that way to match stored data. The
            // default of true makes the first successful finish count as first, and commit()
            // writes the flag synchronously.
            boolean isFirst = sp.getBoolean("fristWeb", true);

            if (isFirst) {
                sp.edit().putBoolean("fristWeb", false).commit();
            }

            if (isFirst) {
                activity.tipView.setVisibility(View.VISIBLE);
            }

            // This is recovery after a failed load followed by a successful reload: the page comes
            // back and the error view goes away.
            if (activity.errorView.getVisibility() == View.VISIBLE) {
                activity.errorView.setVisibility(View.GONE);
                activity.webView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        System.out.println("onReceivedError " + errorCode + " url = " + failingUrl);
        System.out.println("onReceivedError " + errorCode + " des = " + description);
        loadFailed = true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        System.out.println("shouldOverrideUrlLoading url=" + url);
        if (sameOrigin(url, view.getUrl())) {
            view.loadUrl(url);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Returning true means the WebView never loads a URL on its own; same-origin URLs are
        // loaded explicitly above.
        return true;
    }

    private static boolean sameOrigin(String target, String current) {
        // A null current URL, such as before any page has loaded, makes every target count as
        // external.
        if (target == null || current == null) {
            return false;
        }
        Uri a = Uri.parse(target);
        Uri b = Uri.parse(current);
        return a.getScheme() != null && a.getScheme().equalsIgnoreCase(b.getScheme())
                && a.getHost() != null && a.getHost().equalsIgnoreCase(b.getHost())
                && a.getPort() == b.getPort();
    }
    
}
