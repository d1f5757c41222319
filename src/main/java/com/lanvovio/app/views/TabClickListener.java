/*
 * Tapping a tab moves the strip's ViewPager to the page index this listener was created with.
 */
package com.lanvovio.app.views;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final PagerSlidingTabStrip strip;
    private final int position;

    @Override
    public void onClick(View v) {
        strip.pager.setCurrentItem(position);
    }

    TabClickListener(PagerSlidingTabStrip strip, int position) {
        this.strip = strip;
        this.position = position;
    }
}
