/*
 * A RadioButton that keeps its own button drawable and draws it centered horizontally over the
 * text, placed vertically by the gravity. The setters attach the drawable, drawableStateChanged
 * keeps its checked and pressed look in step, and onDraw positions and paints it after the
 * superclass draws.
 */
package com.lanvovio.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

public class MyRadioButton extends RadioButton {
	private Context context;
	private int buttonDrawableRes;
	private Drawable buttonDrawable;

	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MyRadioButton(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void setButtonDrawable(int resId) {
		// A repeat of the current nonzero id skips the reload, while 0 always goes through and
		// passes null on.
		if (resId == 0 || resId != buttonDrawableRes) {
			buttonDrawableRes = resId;
			Drawable d = null;
			if (buttonDrawableRes != 0) {
				d = getResources().getDrawable(buttonDrawableRes);
			}
			setButtonDrawable(d);
		}
	}

	@Override
	public void setButtonDrawable(Drawable drawable) {
		// A null drawable keeps the current one and only refreshes the drawable state.
		if (drawable != null) {
			// Clearing the old drawable's callback and scheduled work stops it from invalidating
			// or animating this view.
			if (buttonDrawable != null) {
				buttonDrawable.setCallback(null);
				unscheduleDrawable(buttonDrawable);
			}
			drawable.setCallback(this);
			drawable.setState(getDrawableState());
			drawable.setVisible(getVisibility() == VISIBLE, false);
			buttonDrawable = drawable;
			// The minimum height makes the view at least as tall as the drawable.
			setMinHeight(buttonDrawable.getIntrinsicHeight());
		}
		refreshDrawableState();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// The drawable follows the checked and pressed states.
		if (buttonDrawable != null) {
			buttonDrawable.setState(getDrawableState());
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final Drawable buttonDrawable = this.buttonDrawable;
		if (buttonDrawable != null) {
			// With a height of 100, a drawable 40 tall and CENTER_VERTICAL, top is 30. BOTTOM
			// gives 60, and any other gravity keeps top at 0.
			final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
			final int drawableHeight = buttonDrawable.getIntrinsicHeight();
			final int drawableWidth = buttonDrawable.getIntrinsicWidth();
			int top = 0;
			switch (verticalGravity) {
			case Gravity.BOTTOM:
				top = getHeight() - drawableHeight;
				break;
			case Gravity.CENTER_VERTICAL:
				top = (getHeight() - drawableHeight) / 2;
				break;
			}

			// Horizontal centering: a width of 80 and a drawable 40 wide give left 20.
			final int left = (getWidth() - drawableWidth) / 2;
			buttonDrawable.setBounds(left, top, left + drawableWidth, top
					+ drawableHeight);
			buttonDrawable.draw(canvas);
		}
	}
}
