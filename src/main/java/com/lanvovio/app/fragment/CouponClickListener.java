/*
 * Click listener that CouponFragment creates for its clickListener field; it holds a reference
 * back to that fragment.
 */
package com.lanvovio.app.fragment;

import android.view.View;

class CouponClickListener implements View.OnClickListener {
	final CouponFragment fragment;

	CouponClickListener(CouponFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
	}
}
