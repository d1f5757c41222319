/*
 * After the strip's first layout, scrolls it to the pager's current tab; it removes itself first,
 * so this happens once, and it sets currentPosition before scrollToChild uses it.
 */
package com.lanvovio.app.views;

import android.view.ViewTreeObserver;

class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PagerSlidingTabStrip strip;

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        strip.currentPosition = strip.pager.getCurrentItem();
        strip.scrollToChild(strip.currentPosition, 0);
    }


    TabStripLayoutListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }
}
