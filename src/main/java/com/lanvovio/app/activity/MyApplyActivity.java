/*
 * Shows the user's applications in three tabs, each a GridTab that loads its own URL with
 * ProductListParser. onCreate labels the tab buttons, builds all three tabs up front and shows the
 * first. Tab clicks go to MyApplyTabClickListener. switchTab swaps which tab's root view fills the
 * container, and it is the only place currentTab changes.
 */
package com.lanvovio.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvovio.app.R;
import com.lanvovio.app.parser.ProductListParser;
import com.lanvovio.app.utils.LogUtils;
import com.lanvovio.app.views.GridTab;
import com.lanvovio.app.views.TitleBar;

public class MyApplyActivity extends BaseActivity {
	private final String TAG = "MyApplyActivity";

	private TitleBar titleBar;
	private FrameLayout container;

	TextView tabButton1;
	TextView tabButton2;
	TextView tabButton3;

	private GridTab currentTab;

	GridTab notGetTab;
	GridTab haveGetTab;
	GridTab expiredTab;

	/**
	 * Titles go to btn_1, btn_2 and btn_3 in array order, so index 0 labels the first button.
	 */
	private final String[] tabTitles = { "未领取", "已领取", "已过期" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.debug(TAG, "onCreate");
		setContentView(R.layout.activity_tabs);

		titleBar = (TitleBar) findViewById(R.id.tb_title);
		titleBar.setMiddleText("我的试用");

		container = (FrameLayout) findViewById(R.id.container);

		tabButton1 = (TextView) findViewById(R.id.btn_1);
		tabButton2 = (TextView) findViewById(R.id.btn_2);
		tabButton3 = (TextView) findViewById(R.id.btn_3);
		tabButton1.setOnClickListener(tabClickListener);
		tabButton2.setOnClickListener(tabClickListener);
		tabButton3.setOnClickListener(tabClickListener);

		tabButton1.setText(tabTitles[0]);
		tabButton2.setText(tabTitles[1]);
		tabButton3.setText(tabTitles[2]);

		String urlNotGet = "http://club.lanvovio.com/rest/api/user/myapply_notget/";
		String urlHaveGet = "http://club.lanvovio.com/rest/api/user/myapply_haveget/";
		String urlExpired = "http://club.lanvovio.com/rest/api/user/myapply_diedline/";

		// All three tabs are constructed in onCreate, before any of them is shown.
		notGetTab = new GridTab(this, urlNotGet,
				new ProductListParser(), true, true);
		haveGetTab = new GridTab(this, urlHaveGet,
				new ProductListParser(), true, true);
		expiredTab = new GridTab(this, urlExpired,
				new ProductListParser(), true, true);

		switchTab(notGetTab);
	}

	@Override
	public void onDestroy() {
		LogUtils.debug(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.debug(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
	}

	View.OnClickListener tabClickListener = new MyApplyTabClickListener(this);

	/**
	 * Replaces the container's single child with the tab's root view. Choosing the current tab
	 * again does nothing, so its view is not removed and re-added. tab must be non-null because
	 * its root view is read. The log line runs only when both tabs are non-null.
	 */
	public void switchTab(GridTab tab) {
		if (currentTab != null && tab != null) {
			LogUtils.info(TAG, "curTab=" + currentTab.toString()
					+ "\n attachTab：" + tab.toString());
		}

		if (currentTab != tab) {
			currentTab = tab;
			container.removeAllViews();
			container.addView(tab.getRootView());
		}
	}

	@Override
	protected void onSwipeBack(int direction) {

	}

}
