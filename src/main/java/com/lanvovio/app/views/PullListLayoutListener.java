/*
 * Waits for the first layout pass, which measures the header, then copies the header's height into
 * the list and unregisters itself so it runs only once.
 */
package com.lanvovio.app.views;

import android.view.ViewTreeObserver;

class PullListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PullListView listView;

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        listView.headerHeight = listView.headerView.getHeight();
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    PullListLayoutListener(PullListView listView) {
        this.listView = listView;
    }
}
