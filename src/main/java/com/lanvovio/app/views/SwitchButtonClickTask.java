/*
 * Runnable that performs a click on the given SwitchButton when it runs.
 */
package com.lanvovio.app.views;

final class SwitchButtonClickTask implements Runnable {
	final SwitchButton button;
	
	 SwitchButtonClickTask(SwitchButton button) {
	    this.button = button;
	  }
	  
	  public void run() {
	    this.button.performClick();
	  }
}
