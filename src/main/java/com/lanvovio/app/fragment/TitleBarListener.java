package com.lanvovio.app.fragment;

import com.lanvovio.app.activity.HomeActivity;
import com.lanvovio.app.views.BarClickListener;

class TitleBarListener implements BarClickListener {
    final WebViewFragment fragment;

    TitleBarListener(WebViewFragment webViewFragment) {
        super();
        this.fragment = webViewFragment;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean onRight2Click() {
        return false;
    }

    /**
     * Handles the left bar button and always returns true. Type 1 goes back in web history. Type 3
     * toggles the HomeActivity menu. Any other type calls exitOnDoubleBack.
     */
    @Override
    public boolean onLeftClick() {
        if (this.fragment.webView != null
                && this.fragment.pageTitleBar.getTitleLeftType() == 1) {
            this.fragment.webView.goBack();
        } else if (this.fragment.pageTitleBar.getTitleLeftType() == 3) {
            if (this.fragment.getActivity() instanceof HomeActivity) {
                ((HomeActivity) this.fragment.getActivity()).toggleMenu();
            }
        } else if (this.fragment.getActivity() instanceof HomeActivity) {
            ((HomeActivity) this.fragment.getActivity()).exitOnDoubleBack();
        }
        return true;
    }
}
