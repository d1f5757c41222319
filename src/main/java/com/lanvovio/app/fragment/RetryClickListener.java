/*
 * Click listener for BaseHttpListFragment's retry view: a click on that fragment's emptyFailedView
 * calls refresh, reloading page 1.
 */
package com.lanvovio.app.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final BaseHttpListFragment fragment;

    RetryClickListener(BaseHttpListFragment baseHttpListFragment) {
        super();
        this.fragment = baseHttpListFragment;
    }

    @Override
    public void onClick(View v) {
        if (v == this.fragment.emptyFailedView) {
            this.fragment.refresh();
        }
    }
}
