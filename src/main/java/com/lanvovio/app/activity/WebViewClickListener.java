/*
 * Reloads the web page on every click of the view it is attached to.
 */
package com.lanvovio.app.activity;

import android.view.View;

/**
 * 加载失败视图点击后重新加载网页
 */
class WebViewClickListener implements View.OnClickListener {
	final WebViewActivity webViewActivity;

	WebViewClickListener(WebViewActivity activity) {
		this.webViewActivity = activity;
	}

	@Override
	public void onClick(View v) {
		webViewActivity.loadPage();
	}
}
