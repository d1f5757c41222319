/*
 * Web view client for WebViewFragment that updates the title bar's left button after each page
 * load.
 */
package com.lanvovio.app.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * After each page the left title button becomes back (type 1) when the web view can go back, and
 * the menu (type 3) otherwise, as TitleBarListener reads it.
 */
class WebViewFragmentClient extends WebViewClient {
	final WebViewFragment fragment;

	WebViewFragmentClient(WebViewFragment webViewFragment) {
		this.fragment = webViewFragment;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// canGoBack is read after super has run. On the first page loaded there is no history, so
		// type 3 is set; after a link is followed canGoBack is true and type 1 is set.
		fragment.pageTitleBar.setTitleLeft(view.canGoBack() ? 1 : 3);
	}
}
