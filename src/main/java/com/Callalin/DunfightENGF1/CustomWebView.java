/*
 * Shows one WebView on a fixed start page. It enables JavaScript, including windows opened without
 * user action, built-in zoom controls and saving of form data, and turns off password saving. The
 * lifecycle overrides only call through to the superclass.
 */
package com.Callalin.DunfightENGF1;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.Callalin.DunfightENGF.R;

public class CustomWebView extends Activity
{
	private WebView webView;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.customwebview);
		
		webView = (WebView)findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setSaveFormData(true);
		webView.getSettings().setSavePassword(false);

		webView.loadUrl("http://game.example");
	}

	protected void onDestroy()
	{
		super.onDestroy();
	}

	protected void onPause()
	{
		super.onPause();
	}

	protected void onResume()
	{
		super.onResume();
	}
}
