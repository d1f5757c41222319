/*
 * Builds a bottom navigation bar: a horizontal row of four equal-width tabs, each an inflated
 * bottombar_item view wrapped in its own weighted container and paired with a BottomBarItem in the
 * tabs list. Clicks reach onClick, which finds the tab's index by view identity, notifies the
 * IndexCallback, clears that tab's badge and updates every tab's selected state. setSelected and
 * updateTab change selection and badges from code by the same index. Indexes follow the order in
 * which addTab was called.
 */
package com.lanvovio.app.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanvovio.app.R;
import com.lanvovio.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航菜单
 */
public class BottomBar extends FrameLayout implements View.OnClickListener {
	/**
	 * Used in addTab, loadDrawable and updateTab for strings, drawables, new layouts and badge
	 * updates.
	 */
	Context context;
	private final LayoutInflater inflater;
	/**
	 * List order matches the child order in tabContainer, so a list index is the index used by the
	 * callback, setSelected and updateTab.
	 */
	private final List<BottomBarItem> tabs;
	private final LinearLayout tabContainer;
	/**
	 * Stays -1 until a click or setSelected picks a tab, so getSelected returns -1 before that.
	 */
	private int selectedIndex = -1;
	public IndexCallback tabClickListener;

	public BottomBar(Activity activity) {
		super(activity);
		this.context = activity;

		tabs = new ArrayList<BottomBarItem>();
		this.inflater = LayoutInflater.from(activity);
		this.tabContainer = new LinearLayout(context);
		this.tabContainer.setOrientation(LinearLayout.HORIZONTAL);

		// 新增4个按钮
		addTab(1, context.getString(R.string.bottom_tab_1), R.drawable.nav_1,
				R.drawable.nav_1_over);
		addTab(2, context.getString(R.string.bottom_tab_2), R.drawable.nav_2,
				R.drawable.nav_2_over);
		addTab(3, context.getString(R.string.bottom_tab_3), R.drawable.nav_3,
				R.drawable.nav_3_over);
		addTab(4, context.getString(R.string.bottom_tab_4), R.drawable.nav_4,
				R.drawable.nav_4_over);

		// The weight sum equals the tab count at this point, which is four, and each tab has
		// weight 1, so each tab gets a quarter of the width.
		this.tabContainer.setWeightSum(this.tabs.size());
		this.addView(this.tabContainer, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	/**
	 * add tab to Bar
	 */
	public void addTab(int id, String tabText, int normalDrawable,
			int selectedDrawable) {
		// The wrapper has width 0 and weight 1, so the row splits its width by weight, and the
		// inflated item fills the wrapper and sits centered in it.
		final LinearLayout tabSubContainer = new LinearLayout(context);
		tabSubContainer.setGravity(Gravity.CENTER);
		android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				0, LayoutParams.FILL_PARENT, 1.0f);
		tabContainer.addView(tabSubContainer, layoutParams);
		View tabLayout = inflater.inflate(R.layout.bottombar_item, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		tabSubContainer.addView(tabLayout, lp);
		tabLayout.setClickable(true);
		// The bar listens to every tab itself, and onClick tells the tabs apart by comparing view
		// references.
		tabLayout.setOnClickListener(this);
		BottomBarItem tab = new BottomBarItem(this, id, tabText,
				loadDrawable(normalDrawable), loadDrawable(selectedDrawable),
				tabLayout);
		tabs.add(tab);
	}

	private Drawable loadDrawable(int id) {
		return context.getResources().getDrawable(id);
	}

	/**
	 * 更新指定tab的选中状态
	 */
	public void setSelected(final int index) {
		// An out-of-range index is ignored and changes nothing. Unlike a click, this path never
		// calls tabClickListener.
		if ((index < 0) || (index >= tabs.size())) {
			return;
		}
		this.selectedIndex = index;
		this.selectTab(index);
	}

	public int getSelected() {
		return selectedIndex;
	}

	private void selectTab(int index) {
		if ((index < 0) || (index >= tabs.size())) {
			return;
		}
		// Exactly one tab gets true and all the others get false, so at most one tab ever shows as
		// selected.
		for (int i = 0; i < tabs.size(); i++) {
			if (i == index) {
				tabs.get(i).updateSelected(true);
			} else {
				tabs.get(i).updateSelected(false);
			}
		}
		this.selectedIndex = index;
	}

	@Override
	public void onClick(View v) {
		LogUtils.debug("BottomBar", "onClick=" + v.getId());
		// Linear search by reference, so clicking the third tab's view gives i = 2. The listener
		// runs before selectTab, so getSelected inside the callback still returns the previous
		// index.
		for (int i = 0; i < tabs.size(); i++) {
			if (tabs.get(i).getItemView() == v) {
				if (tabClickListener != null) {
					tabClickListener.onIndexSelected(i);
				}
				updateTab(i, 0); // 按一次就取消Badge
				selectTab(i);
				break;
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * 更新tab 上的信息提示
	 */
	public void updateTab(int index, int count) {
		// An out-of-range index is ignored, so onClick's call with a valid i always reaches a tab.
		if ((index < 0) || (index >= tabs.size())) {
			return;
		}
		tabs.get(index).updateBadge(count, context);
	}

	public IndexCallback getOnBarTabClickListener() {
		return tabClickListener;
	}

	public void setOnBarTabClickListener(IndexCallback onBarTabClickListener) {
		this.tabClickListener = onBarTabClickListener;
	}

}
