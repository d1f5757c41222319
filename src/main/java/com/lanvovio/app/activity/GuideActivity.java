/*
 * Full-screen guide screen that requests a list of BaseEntity items on creation and shows a
 * loading view until the result reaches a GuideTaskListener built with this activity. showGuides
 * then builds one full-size image page and one clickable dot per item, installs the pager adapter
 * and loads the first picture. Other pictures load when their page is selected, using the entity
 * stored in each page's tag. Swipes and dot taps both keep currentPage in step with the lit dot,
 * and the start button, shown on the last two pages, opens HomeActivity and finishes this one.
 */
package com.lanvovio.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvovio.app.R;
import com.lanvovio.app.http.NetworkRequestTask;
import com.lanvovio.app.http.RequestParams;
import com.lanvovio.app.http.ResultListener;
import com.lanvovio.app.model.BaseEntity;
import com.lanvovio.app.parser.BaseEntityListParser;
import com.lanvovio.app.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

/**
 * 启动页
 */
public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	Activity activity;

	/**
	 * 引导页面
	 */
	private ViewPager viewPager;

	/**
	 * 进入主页面按钮
	 */
	private Button startButton;

	private LinearLayout dotLayout;

	/**
	 * loading 面板
	 */
	private View loadingView;
	/**
	 * 当前展示页面序号
	 */
	private int currentPage = 0;

	/**
	 * Pager适配器
	 */
	private GuidePagerAdapter adapter;
	/**
	 * 图片导向页
	 */
	private List<ImageView> pages;
	/**
	 * 小圆点
	 */
	private List<ImageView> dots;
	/**
	 * 信息面板
	 */
	private View infoLayout;

	private final String tag = "GuideActivity";

	private static final int[] guideImages = {R.drawable.guide_1,
			R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4 };
	/**
	 * Kept so onDestroy can cancel the startup request.
	 */
	private NetworkRequestTask request;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_guide);
		activity = this;
		initViews();
		// Runs after initViews because showLoading needs loadingView and infoLayout.
		loadStartup();
	}

	private void initViews() {

		loadingView = findViewById(R.id.loading);
		infoLayout = findViewById(R.id.layout_info);
		startButton = (Button) findViewById(R.id.btn_start);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		dotLayout = (LinearLayout) findViewById(R.id.layout_dot);
		
		// Hidden until onPageSelected reaches one of the last two pages.
		startButton.setVisibility(View.GONE);
	}

	private void initPager() {
		adapter = new GuidePagerAdapter(this, pages);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		startButton.setOnClickListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		if (position >= 0 && position < pages.size()) {
			updateDots(position);
			// The tag is the BaseEntity set in showGuides, and its picture is loaded only when the
			// page is selected.
			BaseEntity entity = (BaseEntity) pages.get(position).getTag();
			if (entity != null && entity instanceof BaseEntity) {
				ImageLoader.getInstance().displayImage(
						entity.getPicurl(), pages.get(position));
			}
			// With four pages, size minus two is 2, so the button shows on positions 2 and 3 and
			// hides on 0 and 1.
			if (pages != null && position >= (pages.size() - 2)) {
				startButton.setVisibility(View.VISIBLE);
			} else {
				startButton.setVisibility(View.GONE);
			}

		}
	}

	private void goToPage(int position) {
		if (position >= 0 && position < pages.size()) {
			viewPager.setCurrentItem(position);
		}
	}

	private void updateDots(int i) {
		// The currentPage check matters: if i equalled currentPage, the dot would be selected and
		// then at once deselected, leaving none lit.
		if (i >= 0 && i < pages.size() && currentPage != i) {
			dots.get(i).setSelected(true);
			dots.get(currentPage).setSelected(false);
			currentPage = i;
		}
	}

	@Override
	public void onClick(View v) {
		if (startButton == v) {
			Intent intent = new Intent(activity, HomeActivity.class);
			startActivity(intent);
			activity.finish();
		} else {
			// Any other click comes from a dot, whose tag is its Integer page index.
			int position = (Integer) v.getTag();
			if (position >= 0 && position < pages.size()) {
				if (currentPage != position) {
					goToPage(position);
					// If the pager's own onPageSelected also runs for this position, currentPage
					// already matches, so its updateDots call does nothing.
					updateDots(position);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		LogUtils.debug(tag, "onDestroy");
		if (request != null) {
			request.cancel(true);
		}
		super.onDestroy();
	}

	ResultListener callback = new GuideTaskListener(this);

	/**
	 * 加载导航页面数据
	 */

	private void loadStartup() {
		try {
			request = new NetworkRequestTask(this, new BaseEntityListParser());
			request.setListener(callback);
			request.setData(Integer.valueOf(1));
			RequestParams params = new RequestParams();
			params.put("url", "http://api.example/rest/api/startup/list/");
			params.put("httpmethod",
					"GET");
			request.setParams(params);
			request.execute(params);
			// Shown only after execute; a rejected execution is logged and the loading view stays
			// hidden.
			showLoading();
		} catch (RejectedExecutionException ex) {
			LogUtils.error(tag, ex.getMessage());
		}
	}

	/**
	 * 展示引导页
	 * 
	 * @param list
	 *            导航页列表
	 */
	void showGuides(List<BaseEntity> list) {
		// Clearing first keeps repeated calls from stacking dots, and pages and dots are replaced
		// by fresh lists.
		dotLayout.removeAllViews();
		pages = new ArrayList<ImageView>(list.size());
		dots = new ArrayList<ImageView>(list.size());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setTag(list.get(i));
			pages.add(i, imageView);

			ImageView dot = new ImageView(this);
			dot.setLayoutParams(params);
			dot.setImageResource(R.drawable.selector_dot);
			dot.setPadding(10, 10, 10, 10);
			dot.setEnabled(true);
			dot.setSelected(false);
			dot.setOnClickListener(this);
			dot.setTag(Integer.valueOf(i));
			// The dot is inserted with dotLayout's own layout params, which take the place of
			// those set on it above.
			dotLayout.addView(dot, i, dotLayout.getLayoutParams());
			dots.add(i, dot);
		}
		currentPage = 0;
		dots.get(currentPage).setSelected(true);
		initPager();
		goToPage(currentPage);
		// The first page's picture is loaded here directly rather than through onPageSelected.
		BaseEntity entity = (BaseEntity) pages.get(currentPage).getTag();
		if (entity != null && entity instanceof BaseEntity) {
			ImageLoader.getInstance().displayImage(
					entity.getPicurl(), pages.get(currentPage));
		}
	}

	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		infoLayout.setVisibility(View.GONE);
	}

	final void hideLoading() {
		loadingView.setVisibility(View.GONE);
		infoLayout.setVisibility(View.VISIBLE);
	}

}
