/*
 * Routes clicks from HttpFragment's views by identity. The empty view reloads page 1, footerButton
 * calls onFooterClick, and the retry button requests the current page again.
 */
package com.lanvovio.app.fragment;

import android.view.View;

class PageClickListener implements View.OnClickListener {
	final HttpFragment fragment;
	PageClickListener(HttpFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		if (view == fragment.emptyView) {
			fragment.reload();
		} else if (view == fragment.footerButton) {
			fragment.onFooterClick();
		} else if (view == fragment.retryButton) {
			fragment.loadPage(fragment.page);
		}
	}
}
