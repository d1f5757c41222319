/*
 * Shows a title bar over a ViewPager whose pages come from MyApplyPagerAdapter, with a
 * PagerSlidingTabStrip attached to the pager. onCreate first changes the menu-key setting by
 * reflection, then sets the adapter, attaches the strip and styles it. onMenuOpened uses
 * reflection again so the action bar menu shows item icons.
 */
package com.lanvovio.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.ViewConfiguration;
import android.view.Window;

import com.lanvovio.app.R;
import com.lanvovio.app.fragment.ApplyFragment;
import com.lanvovio.app.views.PagerSlidingTabStrip;
import com.lanvovio.app.views.TitleBar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MyApplyActivity2 extends FragmentActivity {
	private PagerSlidingTabStrip tabStrip;
	private DisplayMetrics metrics;

	private TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pagerslidingtab);

		// Called at the start of onCreate, before the pager and menu are set up.
		disableMenuKey();
		metrics = getResources().getDisplayMetrics();

		titleBar = (TitleBar) findViewById(R.id.tb_title);
		titleBar.setMiddleText("我的试用");

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		pager.setAdapter(new MyApplyPagerAdapter(this,
				getSupportFragmentManager()));

		tabStrip.setViewPager(pager);

		styleTabs();
	}

	private void styleTabs() {
		tabStrip.setShouldExpand(true);
		tabStrip.setDividerColor(Color.TRANSPARENT);
		// Sizes are converted to pixels with the display metrics, then truncated by the int cast.
		// Example: at density 1.5, 4 dp gives 6 px and 1 dp gives 1.5, truncated to 1. At
		// scaledDensity 2.0, 16 sp gives 32.
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, metrics));
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, metrics));
		tabStrip.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, metrics));
		tabStrip.setIndicatorColor(Color.parseColor("#45c01a"));
		tabStrip.setSelectedTextColor(Color.parseColor("#45c01a"));
		tabStrip.setTabBackground(0);
	}

	ApplyFragment notGetFragment;
	ApplyFragment haveGetFragment;
	ApplyFragment expiredFragment;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items, so the menu is still allowed to show.
		return true;
	}

	/**
	 * 禁用menu键
	 */
	private void disableMenuKey() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示menu图标
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Only the action bar menu whose class is named MenuBuilder is changed. Its
		// setOptionalIconsVisible method is called reflectively, any failure is printed and
		// ignored, and the default handling always runs afterwards.
		if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
			if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
				try {
					Method m = menu.getClass().getDeclaredMethod(
							"setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible(true);
					m.invoke(menu, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return super.onMenuOpened(featureId, menu);
	}

}
