/*
 * Turns touch gestures into WheelView motion. A touch down during a scroll stops the scroller,
 * drops pending messages and returns true. A drag scrolls the wheel by the opposite of distanceY.
 * A fling starts the scroller from the wheel's current pixel position and posts message 0 to drive
 * the animation.
 */
package com.lanvovio.app.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * WheelView的手势监听器
 *
 */
class WheelViewGestureListener extends GestureDetector.SimpleOnGestureListener {
	final WheelView wheelView;
	
	WheelViewGestureListener(WheelView wheelView) {
		this.wheelView = wheelView;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		boolean result = false;
		if (this.wheelView.isScrolling) {
			this.wheelView.scroller.forceFinished(true);
			this.wheelView.removeMessages();
			result = true;
		}
		return result;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		this.wheelView.beginScroll();
		this.wheelView.scrollBy((int) -distanceY);
		return true;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The fling is bounded by the adapter's full pixel height, or by nearly the whole int
		// range in both directions when the wheel is cyclic. The velocity is halved and negated.
		this.wheelView.lastScrollY = (this.wheelView.currentItem * this.wheelView.getItemHeight() + this.wheelView.scrollOffset);
		int maxY = this.wheelView.cyclic ? Integer.MAX_VALUE : this.wheelView.adapter.size() * this.wheelView.getItemHeight();
		int minY = this.wheelView.cyclic ? -maxY : 0;
		this.wheelView.scroller.fling(0, this.wheelView.lastScrollY, 0, (int) -velocityY / 2, 0, 0,
				minY, maxY);
		this.wheelView.setNextMessage(0);
		return true;
	}
}
