package com.lanvovio.app.views;

/**
 * 滚轮滚动事件监听器
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动开始事件回调
	 * @param wheel 滚轮
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚动结束事件回调
	 * @param wheel 滚轮
	 */
	void onScrollingFinished(WheelView wheel);
}
