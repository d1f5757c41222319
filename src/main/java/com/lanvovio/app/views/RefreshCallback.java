package com.lanvovio.app.views;

/**
 * Callbacks for pull-to-refresh and for loading the next page.
 */
public abstract interface RefreshCallback {
	abstract void onRefresh();
	
	abstract void onLoadMore();
}
