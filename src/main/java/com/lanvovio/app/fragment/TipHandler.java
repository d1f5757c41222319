/*
 * Handler that HttpFragment creates as a field, so the no-argument Handler constructor binds it to
 * the Looper of the thread that builds the fragment. A message whose what is 0 loads the
 * tip_fading_out animation and plays it on tipView, with a new TipAnimationListener to show and
 * then hide the view. Other messages only get the default handling.
 */
package com.lanvovio.app.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lanvovio.app.R;

class TipHandler extends Handler {
	final HttpFragment fragment;
	TipHandler(HttpFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			 Animation fadeOut = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.tip_fading_out);
	         fadeOut.setAnimationListener(new TipAnimationListener(this));
			 fragment.tipView.startAnimation(fadeOut);
		}
	}
}
