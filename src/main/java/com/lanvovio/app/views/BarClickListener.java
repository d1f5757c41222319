package com.lanvovio.app.views;

/**
 * Title bar click callbacks: onLeftClick for the left button, onRight2Click for the right-2 button;
 * each returns true when it handled the click. Nothing calls isReady.
 */
public abstract interface BarClickListener {
	abstract boolean isReady();
	
	abstract boolean onRight2Click();
	
	abstract boolean onLeftClick();
}
