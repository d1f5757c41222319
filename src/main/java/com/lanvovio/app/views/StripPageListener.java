/*
 * Keeps PagerSlidingTabStrip in step with its ViewPager: each page callback updates the strip's
 * position fields, scrolls or restyles the tabs, then forwards the same event to the strip's
 * pageListener when one is set.
 */
package com.lanvovio.app.views;

import android.support.v4.view.ViewPager;

class StripPageListener implements ViewPager.OnPageChangeListener {
    final PagerSlidingTabStrip strip;
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        strip.currentPosition = position;
        strip.positionOffset = positionOffset;
        // The scroll offset is the current tab's width scaled by the fraction swiped; e.g. a 200px
        // tab at offset 0.25 scrolls 50px further.
        strip.scrollToChild(position, (int) (strip.tabsContainer.getChildAt(position).getWidth() * positionOffset));
        strip.invalidate();
        if (strip.pageListener != null) {
            strip.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Once the swipe settles, the strip snaps to the pager's current item with no partial
            // offset.
            strip.scrollToChild(strip.pager.getCurrentItem(), 0);
        }
        if (strip.pageListener != null) {
            strip.pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Recorded before updateTabStyles, which restyles the tabs for the new selection.
        strip.selectedPosition = position;
        strip.updateTabStyles();
        if (strip.pageListener != null) {
            strip.pageListener.onPageSelected(position);
        }
    }

    StripPageListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }
}
