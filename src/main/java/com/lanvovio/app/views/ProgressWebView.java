/*
 * WebView that overlays a 3-pixel horizontal progress bar on its top edge and drives it from
 * page-load progress. The constructor adds the bar as a child view and installs
 * ProgressChromeClient. onScrollChanged moves the bar with the scroll offset so it stays at the
 * visible top. Installing a different WebChromeClient later would stop these updates.
 */
package com.lanvovio.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView{

    ProgressBar progressBar;

	public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView lays children out as an AbsoluteLayout, so this means full width, 3 px high, at
        // x 0, y 0.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3, 0, 0));
        addView(progressBar);
        setWebChromeClient(new ProgressChromeClient());
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The bar is positioned in content coordinates, so after scrolling to t=500 it is placed
        // at y=500 to stay at the top of the viewport.
        LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class ProgressChromeClient extends android.webkit.WebChromeClient{

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. A later load reporting less than 100 makes it visible
            // again before setting the progress.
            if (newProgress >= 100) {
            	progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                	progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

}
