/*
 * Retry handler for GridTab: a tap on the tab's empty view reloads page 1, and any other view is
 * ignored.
 */
package com.lanvovio.app.views;

import android.view.View;

class GridTabClickListener implements View.OnClickListener {
    final GridTab tab;

    @Override
    public void onClick(View v) {
        if (v == tab.emptyView) {
            tab.reload();
        }

    }

    GridTabClickListener(GridTab tab) {
        this.tab = tab;
    }
}
