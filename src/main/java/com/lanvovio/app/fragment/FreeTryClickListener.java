/*
 * Click listener that FreeTryFragment creates for its clickListener field; it holds a reference
 * back to that fragment.
 */
package com.lanvovio.app.fragment;

import android.view.View;

class FreeTryClickListener implements View.OnClickListener {
	final FreeTryFragment fragment;

	FreeTryClickListener(FreeTryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
	}
}
