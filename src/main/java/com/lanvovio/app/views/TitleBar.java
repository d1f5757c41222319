/*
 * Builds a title bar whose children are all created in code: a left text button, a centred
 * single-line title and a right frame whose content is replaced by type. The constructor adds all
 * three and sets the left button to type 1, so the bar has a working back button before any setter
 * runs. Taps on the left button and on the map button both arrive in onClick, which tells them
 * apart by identity. The left button asks the listener first and falls back to finishing the host
 * activity; any other button goes to onRight2Click.
 */
package com.lanvovio.app.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvovio.app.utils.DensityUtils;

/**
 * 页面标题栏：左按钮、中间标题、右2区域，子视图都在代码中创建。
 * 左按钮类型：1 返回（默认），3 菜单；右2类型：5 地图按钮，7 进度圈。
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {
	private final TextView leftButton;
	private final TextView middleText;
	private final FrameLayout rightFrame2;
	private int leftType;
	private BarClickListener listener;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The default green is used only when the XML attributes gave no background, so a
		// background set in the layout takes precedence.
		if (getBackground() == null) {
			setBackgroundColor(Color.parseColor("#45c01a"));
		}
		setMinimumHeight(DensityUtils.dipToPx(context, 48));

		leftButton = createButton(context);
		setTitleLeft(1);
		addView(leftButton, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));

		middleText = new TextView(context);
		middleText.setTextColor(Color.WHITE);
		middleText.setTextSize(18);
		middleText.setSingleLine(true);
		middleText.setEllipsize(TextUtils.TruncateAt.END);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		// The 60dp side margins keep a long title from running under the left button or the right
		// frame, and END ellipsizing cuts it with an ellipsis instead.
		lp.leftMargin = lp.rightMargin = DensityUtils.dipToPx(context, 60);
		addView(middleText, lp);

		rightFrame2 = new FrameLayout(context);
		addView(rightFrame2, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
	}

	private TextView createButton(Context context) {
		TextView button = new TextView(context);
		button.setTextColor(Color.WHITE);
		button.setTextSize(15);
		button.setGravity(Gravity.CENTER);
		int padding = DensityUtils.dipToPx(context, 12);
		button.setPadding(padding, 0, padding, 0);
		// Every button built here shares this bar as its click listener, so onClick must tell the
		// buttons apart by identity.
		button.setOnClickListener(this);
		return button;
	}

	public void setMiddleText(String text) {
		middleText.setText(text);
	}

	public void setTitleLeft(int type) {
		leftType = type;
		leftButton.setText(type == 3 ? "菜单" : "返回");
		leftButton.setVisibility(View.VISIBLE);
	}

	public int getTitleLeftType() {
		return leftType;
	}

	public void setTitleRight2(int type) {
		// Clearing first means a new type replaces the old content instead of stacking on it; any
		// type other than 5 or 7 leaves the frame empty.
		clearRightFrame2();
		if (type == 5) {
			TextView mapButton = createButton(getContext());
			mapButton.setText("地图");
			rightFrame2.addView(mapButton, new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT));
		} else if (type == 7) {
			ProgressBar progress = new ProgressBar(getContext(), null,
					android.R.attr.progressBarStyleSmall);
			int padding = DensityUtils.dipToPx(getContext(), 12);
			progress.setPadding(padding, 0, padding, 0);
			rightFrame2.addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
		}
	}

	public void clearRightFrame2() {
		rightFrame2.removeAllViews();
	}

	/**
	 * 传入的是drawable资源
	 */
	public void setBackgroundColorResource(int resId) {
		setBackgroundResource(resId);
	}

	public void setBarClickListener(BarClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 左按钮交给 onLeftClick，右2按钮交给 onRight2Click。
	 * 左按钮为返回且没有监听器处理时，关闭当前页面。
	 */
	@Override
	public void onClick(View v) {
		if (v == leftButton) {
			// A true return from the listener means it handled the tap. Otherwise only a type 1
			// (back) button closes the page, and a menu button does nothing. The cast requires the
			// bar's context to be an Activity.
			if ((listener == null || !listener.onLeftClick()) && leftType == 1) {
				((Activity) getContext()).finish();
			}
		} else if (listener != null) {
			// Any other view reaching this branch is the map button, because only buttons from
			// createButton register this listener.
			listener.onRight2Click();
		}
	}
}
