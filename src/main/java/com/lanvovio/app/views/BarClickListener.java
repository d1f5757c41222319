package com.lanvovio.app.views;

/**
 * 标题栏按钮点击监听器：isEnabled 为左按钮，isReady 为右按钮，isLoading 为右2按钮。
 * 返回 true 表示已处理。
 */
public abstract interface BarClickListener {
	abstract boolean isReady();
	
	abstract boolean isLoading();
	
	abstract boolean isEnabled();
}
