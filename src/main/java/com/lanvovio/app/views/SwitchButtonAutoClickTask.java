package com.lanvovio.app.views;

import com.lanvovio.app.utils.UiPoster;

final class SwitchButtonAutoClickTask implements Runnable {
	final SwitchButton button;
	
	  SwitchButtonAutoClickTask(SwitchButton button) {
		    this.button = button;
		  }
	  
	  /**
	   * Reposts itself through UiPoster for as long as autoClicking stays true. Clearing the flag
	   * ends the loop at the next run.
	   */
	  public void run() {
	    if (this.button.autoClicking) {
	      this.button.performAutoClick();
	      UiPoster.postToUiDelayed(this);
	    }
	  }
}
