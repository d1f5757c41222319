/*
 * Drives one animation frame per message. It advances the wheel's scroller, scrolls the wheel by
 * the change since lastScrollY, and reposts the same message until the scroller finishes. A
 * finished run with what 0 then snaps to the nearest item, and any other what ends scrolling.
 */
package com.lanvovio.app.views;

import android.os.Handler;
import android.os.Message;

import com.lanvovio.app.utils.LogUtils;

/**
 * 滚动处理器
 *  
 */
class WheelViewScrollHandler extends Handler {
	final WheelView wheelView;
	
	WheelViewScrollHandler(WheelView wheelView) {
		this.wheelView = wheelView;
	}

	@Override
	public void handleMessage(Message msg) {
		this.wheelView.scroller.computeScrollOffset();
		int currY = this.wheelView.scroller.getCurrY();
		int delta = this.wheelView.lastScrollY - currY;
		this.wheelView.lastScrollY = currY;
		if (delta != 0) {
			this.wheelView.scrollBy(delta);
		}
		LogUtils.debug("WheelView", "delta="+delta);
		// A gap of less than one pixel from the final position counts as done, so the scroller is
		// forced to finish instead of posting another frame.
		if (Math.abs(currY - this.wheelView.scroller.getFinalY()) < 1) {
			currY = this.wheelView.scroller.getFinalY();
			this.wheelView.scroller.forceFinished(true);
		}
		if (!this.wheelView.scroller.isFinished()) {
			this.wheelView.animationHandler.sendEmptyMessage(msg.what);
		} else if (msg.what == 0){
			this.wheelView.snapToNearestItem();
			LogUtils.debug("WheelView", ".......1.........");
		}else{
			this.wheelView.finishScrolling();
			LogUtils.debug("WheelView", ".......2.........");
		}
	}
}
