/*
 * Prints each JavaScript alert message to standard output, then leaves the alert to
 * WebChromeClient's default handling, which returns false so the WebView shows its own dialog.
 */
package com.selvalin.sdk.uis;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebChromeLogger extends WebChromeClient {
    final EgamefeeWebActivity activity;
    WebChromeLogger(EgamefeeWebActivity activity){
    	this.activity = activity;
    }
    
    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        System.out.println("onJsAlert message = " + message);
        return super.onJsAlert(view, url, message, result);
    }
    
}
