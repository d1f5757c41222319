/*
 * Click listener that WebViewFragment sets on its retry view; it holds that fragment.
 */
package com.lanvovio.app.fragment;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final WebViewFragment fragment;

    EmptyClickListener(WebViewFragment webViewFragment) {
        super();
        this.fragment = webViewFragment;
    }

    @Override
    public void onClick(View v) {
    }
}
