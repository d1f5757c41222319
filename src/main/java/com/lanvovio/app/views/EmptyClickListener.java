/*
 * Retry handler for CouponListTab: a tap on the tab's empty view reloads page 1, and taps on other
 * views are ignored.
 */
package com.lanvovio.app.views;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final CouponListTab tab;

    @Override
    public void onClick(View v) {
        if (v == tab.emptyView) {
            tab.reload();
        }

    }

    EmptyClickListener(CouponListTab tab) {
        this.tab = tab;
    }
}
