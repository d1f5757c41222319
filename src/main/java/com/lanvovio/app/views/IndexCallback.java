package com.lanvovio.app.views;

/**
 * Reports the index the user selected.
 */
public abstract interface IndexCallback {
	abstract void onIndexSelected(int position); 
}
