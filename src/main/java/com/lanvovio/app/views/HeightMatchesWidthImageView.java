/*
 * An ImageView that always measures as a square whose side is set by the width it is given.
 */
package com.lanvovio.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HeightMatchesWidthImageView extends ImageView {

	public HeightMatchesWidthImageView(Context context) {
		super(context);
	}

	public HeightMatchesWidthImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeightMatchesWidthImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is ignored, so an exact width of 300 gives a 300 by 300 view.
		int defaultWidth = getDefaultSize(getSuggestedMinimumWidth(),
				widthMeasureSpec);
		setMeasuredDimension(defaultWidth, defaultWidth);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passes w as the new height, so the superclass sees the same square size that onMeasure
		// set.
		super.onSizeChanged(w, w, oldw, oldh);
	}
}
