/*
 * Two hooks a list calls: one to reload from the start, one to fetch more.
 */
package com.lanvovio.app.views;

public interface RefreshCallback {
	void onRefresh();
	
	void onLoadMore();
}
