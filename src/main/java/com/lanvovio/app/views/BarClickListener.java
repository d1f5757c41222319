package com.lanvovio.app.views;

/**
 * Read-only view of a toggle's ready, loading and enabled flags.
 */
public abstract interface BarClickListener {
	abstract boolean isReady();
	
	abstract boolean isLoading();
	
	abstract boolean isEnabled();
}
