/*
 * Keeps HttpFragment's tipView in step with its fade-out animation. The view is made visible when
 * the animation starts and set to GONE when it ends, so it does not stay in the layout after
 * fading. TipHandler attaches it each time.
 */
package com.lanvovio.app.fragment;

import android.view.View;
import android.view.animation.Animation;

class TipAnimationListener implements Animation.AnimationListener {

	final TipHandler handler;

	TipAnimationListener(TipHandler handler) {
		super();
		this.handler = handler;
	}

	public void onAnimationEnd(Animation animation) {
		handler.fragment.tipView.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		handler.fragment.tipView.setVisibility(View.VISIBLE);
	}

}
