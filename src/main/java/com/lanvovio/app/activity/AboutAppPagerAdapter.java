/*
 * Pager adapter over a fixed list of ImageView pages. Each view is its own key object: it is added
 * to the container when the pager asks for it and removed when the pager drops it.
 */
package com.lanvovio.app.activity;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 图片页面适配器，每页一个ImageView。
 */
class AboutAppPagerAdapter extends PagerAdapter {

	/**
	 * The list is held as passed, not copied, so later changes to it need notifyDataSetChanged on
	 * the adapter.
	 */
	final List<ImageView> pages;

	AboutAppPagerAdapter(Activity activity, List<ImageView> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the page view itself as its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
