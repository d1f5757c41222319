/*
 * Runnable that sets a SwitchButton's checked state to the value captured at construction, so the
 * change can be posted to run later.
 */
package com.lanvovio.app.views;

class SwitchButtonCheckTask implements Runnable {
	 final SwitchButton button;
	 private final boolean checked;
	
	  SwitchButtonCheckTask(SwitchButton button, boolean checked) {
	    this.button = button;
	    this.checked = checked;
	  }
	  
	  public void run() {
	    this.button.setChecked(this.checked);
	  }
}
