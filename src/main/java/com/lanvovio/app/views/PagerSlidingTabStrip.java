/*
 * A horizontally scrolling row of text tabs tied to a ViewPager. setViewPager installs
 * StripPageListener on the pager, rebuilds one TextView per adapter page with a TabClickListener
 * for its index, styles the tabs and adds TabStripLayoutListener. The package-private position
 * fields hold the scroll state that onDraw reads. A style setter either restyles the tab views or
 * only requests a redraw, depending on whether the value is applied to the tabs or painted by
 * onDraw.
 */
package com.lanvovio.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的滑动标签栏：标签文字取自适配器的getPageTitle，当前标签下画指示条。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	/**
	 * setFillViewport makes this container at least as wide as the strip, so tabs with
	 * shouldExpand share the full visible width.
	 */
	LinearLayout tabsContainer;
	ViewPager pager;
	ViewPager.OnPageChangeListener pageListener;
	int currentPosition;
	float positionOffset;
	int selectedPosition;

	private final Paint paint = new Paint();
	private boolean shouldExpand;
	/**
	 * Fields without an initialiser start at 0: a zero height draws nothing, colour 0 is fully
	 * transparent, and a tabBackground of 0 clears the tab backgrounds.
	 */
	private int indicatorColor;
	private int indicatorHeight;
	private int underlineColor = 0x1A000000;
	private int underlineHeight;
	private int dividerColor;
	private int textSize;
	private int textColor = 0xFF666666;
	private int selectedTextColor;
	private int tabBackground;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// setOnPageChangeListener replaces any listener previously set on the pager.
		pager.setOnPageChangeListener(new StripPageListener(this));
		// Read before the tabs are built, so updateTabStyles can give the current tab
		// selectedTextColor.
		selectedPosition = pager.getCurrentItem();
		tabsContainer.removeAllViews();
		// The pager must already have an adapter, because getAdapter() is dereferenced here.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setOnClickListener(new TabClickListener(this, i));
			tabsContainer.addView(tab);
		}
		updateTabStyles();
		getViewTreeObserver().addOnGlobalLayoutListener(new TabStripLayoutListener(this));
	}

	void updateTabStyles() {
		// 24dp of horizontal padding, converted to pixels; at density 1.5 that is 36 px.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
				getResources().getDisplayMetrics());
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// With shouldExpand, each tab has width 0 and weight 1, so all tabs split the
			// container equally; otherwise each tab wraps its own text.
			tab.setLayoutParams(shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			tab.setPadding(padding, 0, padding, 0);
			tab.setBackgroundResource(tabBackground);
			// textSize is applied in pixels, not sp.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
		}
	}

	void scrollToChild(int position, int offset) {
		// Scrolls so the tab's left edge plus offset sits at the strip's left edge; a tab at 400
		// with offset -100 gives scrollX 300.
		scrollTo(tabsContainer.getChildAt(position).getLeft() + offset, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		// 指示条随翻页在当前标签和下一标签之间移动
		View tab = tabsContainer.getChildAt(currentPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		// The indicator is interpolated between the current and next tab. With the current tab at
		// 0–200, the next at 200–320 and an offset of 0.25, left is 50 and right is 230.
		if (positionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left = positionOffset * next.getLeft() + (1f - positionOffset) * left;
			right = positionOffset * next.getRight() + (1f - positionOffset) * right;
		}
		paint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);
		paint.setColor(underlineColor);
		// The underline spans the whole container, which can be wider than the visible strip when
		// the tabs scroll.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
		paint.setColor(dividerColor);
		// n tabs give n-1 dividers, each at a tab's right edge and running from a quarter to three
		// quarters of the height; at height 48 that is 12 to 36.
		for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
			int x = tabsContainer.getChildAt(i).getRight();
			canvas.drawLine(x, height / 4, x, height * 3 / 4, paint);
		}
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeight) {
		this.underlineHeight = underlineHeight;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorHeight) {
		this.indicatorHeight = indicatorHeight;
		invalidate();
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		updateTabStyles();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
		updateTabStyles();
	}

	public void setTabBackground(int tabBackground) {
		this.tabBackground = tabBackground;
		updateTabStyles();
	}
}
