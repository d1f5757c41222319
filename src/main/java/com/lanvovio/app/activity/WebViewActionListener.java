/*
 * Title bar listener whose left button steps back through the web view history and closes the
 * screen once there is no earlier page.
 */
package com.lanvovio.app.activity;

import com.lanvovio.app.views.BarClickListener;

/**
 * 标题栏返回：网页可后退则后退，否则关闭页面
 */
class WebViewActionListener implements BarClickListener {
	final WebViewActivity webViewActivity;

	WebViewActionListener(WebViewActivity activity) {
		this.webViewActivity = activity;
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public boolean onRight2Click() {
		return false;
	}

	@Override
	public boolean onLeftClick() {
		// A null web view also closes the screen. Returns true either way.
		if (webViewActivity.webView != null && webViewActivity.webView.canGoBack()) {
			webViewActivity.webView.goBack();
		} else {
			webViewActivity.activity.finish();
		}
		return true;
	}
}
