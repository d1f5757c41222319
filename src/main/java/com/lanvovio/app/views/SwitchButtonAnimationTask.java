/*
 * Drives a SwitchButton animation one frame at a time: each run advances one step and schedules
 * itself again on the UI thread while the button's animating flag is set.
 */
package com.lanvovio.app.views;

import com.lanvovio.app.utils.UiPoster;

final class SwitchButtonAnimationTask implements Runnable {
	final SwitchButton button;
	
	  SwitchButtonAnimationTask(SwitchButton button) {
		    this.button = button;
		  }
	  
	  /**
	   * Reposts itself through UiPoster for as long as animating stays true. Clearing the flag
	   * ends the loop at the next run.
	   */
	  public void run() {
	    if (this.button.animating) {
	      this.button.animateStep();
	      UiPoster.postToUiDelayed(this);
	    }
	  }
}
