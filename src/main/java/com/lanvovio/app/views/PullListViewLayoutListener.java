/*
 * One-shot layout listener that stores the header view's measured height in the PullListView. It
 * then unregisters itself, so later layout passes don't overwrite that height.
 */
package com.lanvovio.app.views;

import android.view.ViewTreeObserver;

class PullListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PullListView pullListView;
	
	PullListViewLayoutListener(PullListView pullListView) {
		this.pullListView = pullListView;
	}

	@Override
	public void onGlobalLayout() {
		pullListView.headerHeight = pullListView.headerView.getHeight();
		pullListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
