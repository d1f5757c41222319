/*
 * Click listener that ApplyFragment creates for its clickListener field; it holds a reference back
 * to that fragment.
 */
package com.lanvovio.app.fragment;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
	final ApplyFragment fragment;

	ApplyClickListener(ApplyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
	}
}
