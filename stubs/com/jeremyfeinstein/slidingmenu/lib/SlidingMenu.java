package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Stand-in for the SlidingMenu library's SlidingMenu view. Attached to an activity, it holds the
 * activity's content and shows the menu view over it from the left: open() shows it, close() hides
 * it. While open, a strip of the content (the behind offset) stays in sight on the right, dimmed by
 * the fade degree, and tapping it closes the menu. There are no swipe gestures and no shadow.
 */
public class SlidingMenu extends RelativeLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout content;
	private final FrameLayout menuFrame;
	private int behindOffset;
	private float fadeDegree;

	public SlidingMenu(Context context) {
		super(context);
		content = new FrameLayout(context);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		menuFrame = new FrameLayout(context);
		menuFrame.setVisibility(GONE);
		// Taps on the open menu's empty parts stop here, not on the content underneath.
		menuFrame.setClickable(true);
		addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	// The menu always comes from the left.
	public void setMode(int mode) {
	}

	// The menu opens by open() only, not by swiping.
	public void setTouchModeAbove(int touchMode) {
	}

	// No shadow is drawn.
	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	/**
	 * Moves the activity's content into this view and puts this view in its place. Only
	 * SLIDING_CONTENT (the content area, below the window decor) is supported.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (contentParent.getChildCount() > 0) {
			View child = contentParent.getChildAt(0);
			contentParent.removeViewAt(0);
			content.addView(child);
		}
		contentParent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/** Call after setBehindOffsetRes and setFadeDegree: they shape the menu given here. */
	public void setMenu(View menu) {
		menuFrame.removeAllViews();
		FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		menuParams.rightMargin = behindOffset;
		menuFrame.addView(menu, menuParams);
		View uncovered = new View(getContext());
		// The library uses the fade degree to fade the menu in as it opens; here it darkens the
		// uncovered strip instead, so 0.35 gives alpha 89 of 255.
		uncovered.setBackgroundColor(Color.argb((int) (255 * fadeDegree), 0, 0, 0));
		uncovered.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		menuFrame.addView(uncovered, new FrameLayout.LayoutParams(behindOffset,
				LayoutParams.MATCH_PARENT, Gravity.RIGHT));
	}

	public boolean isOpen() {
		return menuFrame.getVisibility() == VISIBLE;
	}

	public void open() {
		// Shows at once; the library slides the content aside with an animation.
		menuFrame.setVisibility(VISIBLE);
	}

	public void close() {
		menuFrame.setVisibility(GONE);
	}
}
