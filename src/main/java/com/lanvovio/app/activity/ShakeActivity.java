/*
 * Hosts a NearbyShopFragment in the single-fragment shell. It gives the fragment the activity's
 * title bar and sets the bar's middle text and left button before returning the fragment.
 */
package com.lanvovio.app.activity;

import com.lanvovio.app.R;
import com.lanvovio.app.fragment.BaseFragment;
import com.lanvovio.app.fragment.NearbyShopFragment;

public class ShakeActivity extends SingleFragmentActivity {

	@Override
	public BaseFragment createFragment() {
		final NearbyShopFragment fragment = new NearbyShopFragment();
		fragment.titleBar = this.titleBar;
		titleBar.setMiddleText(getResources().getString(
				R.string.fragment_nearby_shop_title));
		titleBar.setTitleLeft(1);
		return fragment;
	}

}
