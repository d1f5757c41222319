/*
 * Title bar listener for the home screen that acts only on the left button; isReady and the
 * right-2 hook both return false.
 */
package com.lanvovio.app.activity;

import com.lanvovio.app.views.BarClickListener;

/**
 * 首页标题栏点击监听器
 *
 */
class HomeTitleClickListener implements BarClickListener {
	final HomeActivity homeActivity;

	HomeTitleClickListener(HomeActivity activity) {
		this.homeActivity = activity;
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public boolean onRight2Click() {
		return false;
	}

	/**
	 * Left button: type 3 toggles the sliding menu; type 1 (nearby and new shops) goes back to the
	 * selected bottom tab.
	 */
	@Override
	public boolean onLeftClick() {
		// Any left type other than 3 takes the else branch, not just type 1.
		if (homeActivity.titleBar.getTitleLeftType() == 3) {
			homeActivity.toggleMenu();
		} else {
			homeActivity.switchFragment(homeActivity.bottomBar.getSelected());
		}
		// Returns true from both branches.
		return true;
	}

}
