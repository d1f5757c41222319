/*
 * Makes a tap on a ProductGridTab's empty or failed view reload the tab from page 1 through
 * refresh.
 */
package com.lanvovio.app.views;

import android.view.View;

/**
 * 重试点击事件
 */
class ProductGridTabRetryListener implements View.OnClickListener {
	final ProductGridTab tab;
	
	ProductGridTabRetryListener(ProductGridTab tab) {
		this.tab = tab;
	}

	@Override
	public void onClick(View v) {
		if (v == this.tab.emptyFailedView) {
			this.tab.refresh();
		}
	}
}
