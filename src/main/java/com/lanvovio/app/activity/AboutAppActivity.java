/*
 * Shows a swipeable pager of full-screen images with a row of dot indicators that stays in step
 * with it. On create it builds one page and one dot for each of four bundled drawables.
 * showPictures can later rebuild both from a list of BaseEntity items, whose images load from
 * their picture URL when a page is selected. pageViews, dotViews and currentIndex are shared by
 * page-change and dot-click handling, and both paths go through selectDot so only the current dot
 * stays selected. showContent swaps the loading view for the content layout.
 */
package com.lanvovio.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvovio.app.R;
import com.lanvovio.app.http.NetworkRequestTask;
import com.lanvovio.app.http.ResultListener;
import com.lanvovio.app.model.BaseEntity;
import com.lanvovio.app.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AboutAppActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private final String TAG = "AboutAppActivity";
	/**
	 * Bundled guide drawables; the length of this array sets how many pages and dots exist before
	 * showPictures runs.
	 */
	private static final int guideImageIds[] = { R.drawable.guide_1,
			R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4 };

	Activity activity;
	private View loadingView;
	private View infoView;
	private LinearLayout dotContainer;
	private ViewPager viewPager;
	private AboutAppPagerAdapter pagerAdapter;

	/**
	 * Parallel to dotViews: index i of each list is the same page, and showPictures replaces both
	 * lists together.
	 */
	private List<ImageView> pageViews;
	private List<ImageView> dotViews;
	/**
	 * Index of the one selected dot; selectDot is the only place that moves it after setup.
	 */
	private int currentIndex = 0;

	private NetworkRequestTask loadTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_app);
		activity = this;
		// Order matters: views must be bound before setupGuideImages clears dotContainer, and
		// pageViews must exist before setupViewPager hands it to the adapter.
		bindViews();
		setupGuideImages();
		setupViewPager();
	}

	private void bindViews() {
		loadingView = findViewById(R.id.loading);
		infoView = findViewById(R.id.layout_info);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		dotContainer = (LinearLayout) findViewById(R.id.layout_dot);
	}

	private void setupViewPager() {
		// The adapter gets the current pageViews list, so a replaced list needs a new adapter;
		// showPictures calls this method again for that reason.
		pagerAdapter = new AboutAppPagerAdapter(this, pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	private void setupGuideImages() {
		pageViews = new ArrayList<ImageView>(guideImageIds.length);
		dotViews = new ArrayList<ImageView>(guideImageIds.length);
		// Removes earlier dots so rebuilding does not leave duplicates beside the new ones.
		dotContainer.removeAllViews();
		LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < guideImageIds.length; i++) {
			ImageView pageview = new ImageView(this);
			pageview.setScaleType(ImageView.ScaleType.FIT_XY);
			pageview.setLayoutParams(flp);
			pageview.setImageResource(guideImageIds[i]);
			pageViews.add(i, pageview);

			ImageView dotView = new ImageView(this);
			dotView.setLayoutParams(flp);
			dotView.setImageResource(R.drawable.selector_dot);
			dotView.setPadding(10, 10, 10, 10);
			dotView.setEnabled(true);
			dotView.setSelected(false);
			dotView.setOnClickListener(this);
			// The page index is stored as the tag so onClick can read it back; tapping the third
			// dot yields tag 2.
			dotView.setTag(Integer.valueOf(i));
			dotContainer.addView(dotView, i, dotContainer.getLayoutParams());
			dotViews.add(i, dotView);
		}
		currentIndex = 0;
		// The first page starts selected, matching currentIndex 0.
		dotViews.get(currentIndex).setSelected(true);
	}

	private void setCurrentPage(int page) {
		// Out-of-range pages are ignored rather than passed to the pager.
		if (page >= 0 && page < pageViews.size()) {
			viewPager.setCurrentItem(page);
		}
	}

	private void selectDot(int page) {
		// Skipping page == currentIndex matters: otherwise the same dot would be selected and then
		// deselected, leaving none lit. From currentIndex 1 to page 3, dot 3 turns on, dot 1 turns
		// off and currentIndex becomes 3.
		if (page >= 0 && page < pageViews.size() && currentIndex != page) {
			dotViews.get(page).setSelected(true);
			dotViews.get(currentIndex).setSelected(false);
			currentIndex = page;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (position >= 0 && position < pageViews.size()) {
			selectDot(position);
			// Guide pages carry no tag, so pic is null and they keep their drawable; pages built
			// by showPictures carry a BaseEntity and load its URL only once selected.
			BaseEntity pic = (BaseEntity) pageViews.get(position).getTag();
			if (pic != null && pic instanceof BaseEntity) {
				ImageLoader.getInstance()
						.displayImage(pic.getPicurl(), pageViews.get(position));
			}
		}
	}

	@Override
	public void onClick(View v) {
		int selectIndex = (Integer) v.getTag();
		// A tap on the dot already selected does nothing.
		if (selectIndex >= 0 && selectIndex < pageViews.size()
				&& currentIndex != selectIndex) {
			setCurrentPage(selectIndex);
			// If the pager has already reported the new page through onPageSelected, currentIndex
			// already matches and this call returns early.
			selectDot(selectIndex);
		}
	}

	@Override
	public void onDestroy() {
		LogUtils.debug(TAG, "onDestroy");
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * Hides the loading view and shows the content layout.
	 */
	final void showContent() {
		loadingView.setVisibility(View.GONE);
		infoView.setVisibility(View.VISIBLE);
	}

	/**
	 * 按图片列表重建页面和指示点
	 */
	void showPictures(List<BaseEntity> picList) {
		dotContainer.removeAllViews();
		// An empty picList makes dotViews.get(0) below throw IndexOutOfBoundsException, so at
		// least one picture is needed.
		pageViews = new ArrayList<ImageView>(picList.size());
		dotViews = new ArrayList<ImageView>(picList.size());
		LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < picList.size(); i++) {
			ImageView pageview = new ImageView(this);
			pageview.setLayoutParams(flp);
			pageview.setScaleType(ImageView.ScaleType.FIT_XY);
			// Only the entity is attached here; the image itself is fetched when the page is
			// selected.
			pageview.setTag(picList.get(i));
			pageViews.add(i, pageview);

			ImageView dotView = new ImageView(this);
			dotView.setLayoutParams(flp);
			dotView.setImageResource(R.drawable.selector_dot);
			dotView.setPadding(10, 10, 10, 10);
			dotView.setEnabled(true);
			dotView.setSelected(false);
			dotView.setOnClickListener(this);
			dotView.setTag(Integer.valueOf(i));
			dotContainer.addView(dotView, i, dotContainer.getLayoutParams());
			dotViews.add(i, dotView);
		}
		currentIndex = 0;
		dotViews.get(currentIndex).setSelected(true);
		setupViewPager();
		// The pager is already at page 0 after the new adapter is set, so no page-change callback
		// is guaranteed; the first picture is therefore loaded explicitly below.
		setCurrentPage(currentIndex);
		BaseEntity pic = (BaseEntity) pageViews.get(currentIndex).getTag();
		if (pic != null && pic instanceof BaseEntity) {
			ImageLoader.getInstance().displayImage(pic.getPicurl(), pageViews.get(currentIndex));
		}
	}

	/**
	 * Field initializer, so it is created with this activity before onCreate runs.
	 */
	ResultListener helper = new AboutAppResponseListener(this);

}
