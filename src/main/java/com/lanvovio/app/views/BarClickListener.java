/*
 * Declares three callbacks that take no arguments; implementers keep whatever state they need
 * themselves.
 */
package com.lanvovio.app.views;

/**
 * Title bar click callbacks: onLeftClick for the left button, onRight2Click for the right-2 button;
 * each returns true when it handled the click. Nothing calls isReady.
 */
public interface BarClickListener {
	boolean isReady();
	
	boolean onRight2Click();
	
	boolean onLeftClick();
}
