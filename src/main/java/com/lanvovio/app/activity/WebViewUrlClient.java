/*
 * Keeps navigation inside this web view.
 */
package com.lanvovio.app.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页内的链接在本页面打开
 */
class WebViewUrlClient extends WebViewClient {
	final WebViewActivity webViewActivity;

	WebViewUrlClient(WebViewActivity activity) {
		this.webViewActivity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every URL, whatever its scheme, is loaded here. Returning true tells the WebView the app
		// has handled the URL.
		view.loadUrl(url);
		return true;
	}
}
