/*
 * Reports the position the user picked, as an integer index.
 */
package com.lanvovio.app.views;

public interface IndexCallback {
	void onIndexSelected(int position); 
}
