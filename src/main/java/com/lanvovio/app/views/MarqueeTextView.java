/*
 * A TextView that always reports itself as focused, since TextView scrolls marquee-ellipsized text
 * only while focused, so its text scrolls without real focus.
 */
package com.lanvovio.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context) {
		super(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
    public boolean isFocused() { 
        return true; 
    } 
}
