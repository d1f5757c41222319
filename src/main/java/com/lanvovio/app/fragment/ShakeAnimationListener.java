/*
 * Links the shake search animation to ShakeFragment's title and shake state.
 */
package com.lanvovio.app.fragment;

import android.view.animation.Animation;

/**
 * The title shows progress while the search animation runs; at its end the shake screen returns to
 * the idle state.
 */
class ShakeAnimationListener implements Animation.AnimationListener {
	final ShakeFragment fragment;

	ShakeAnimationListener(ShakeFragment shakeFragment) {
		this.fragment = shakeFragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		fragment.updateTitle(true);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Shake state is cleared before the title is reset, and both happen only at the end; a
		// repeat changes nothing.
		fragment.setShakeState(false);
		fragment.updateTitle(false);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
