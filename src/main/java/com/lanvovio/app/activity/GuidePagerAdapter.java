/*
 * Guide page adapter that adds nothing to AboutAppPagerAdapter, so its pages behave the same way.
 */
package com.lanvovio.app.activity;

import android.widget.ImageView;

import java.util.List;

/**
 * 引导页适配器，与AboutAppPagerAdapter相同。
 */
class GuidePagerAdapter extends AboutAppPagerAdapter {

	GuidePagerAdapter(GuideActivity guideActivity, List<ImageView> pages) {
		super(guideActivity, pages);
	}
}
