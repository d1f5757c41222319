/*
 * Scroll listener that is also told when a pull list attaches its header view.
 */
package com.lanvovio.app.views;

import android.view.View;
import android.widget.AbsListView;

public interface PullListScrollListener extends AbsListView.OnScrollListener {
	public void onHeaderAttached(View headerView);
}
