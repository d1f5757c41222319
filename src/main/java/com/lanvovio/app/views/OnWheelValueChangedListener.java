package com.lanvovio.app.views;

/**
 * 滚轮数值变更监听器
 *
 */
public interface OnWheelValueChangedListener {
	/**
	 * 滚轮数值变更回调
	 * @param wheel 滚轮
	 * @param oldValue 老值
	 * @param newValue 新值
	 */
	void onValueChanged(WheelView wheel, int oldValue, int newValue);
}
