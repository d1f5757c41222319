/*
 * Hosts a single ProductFragment. createFragment hands it the activity's title bar, sets that
 * bar's middle text and calls setTitleLeft(1) before returning it.
 */
package com.lanvovio.app.activity;

import com.lanvovio.app.R;
import com.lanvovio.app.fragment.BaseFragment;
import com.lanvovio.app.fragment.ProductFragment;

public class ItemFreeTryActivity extends SingleFragmentActivity {

	@Override
	public BaseFragment createFragment() {
		ProductFragment fragment = new ProductFragment();
		fragment.titleBar = titleBar;
		titleBar.setMiddleText(getResources().getString(
				R.string.fragment_product_title));
		titleBar.setTitleLeft(1);
		return fragment;
	}

}
