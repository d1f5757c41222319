/*
 * Forwards each index reported through IndexCallback to HomeActivity.switchFragment, which changes
 * the fragment shown on the home screen.
 */
package com.lanvovio.app.activity;

import com.lanvovio.app.views.IndexCallback;

/**
 * tab点击监听器
 *
 */
class HomeTabListener implements IndexCallback {
    final HomeActivity homeActivity;

    HomeTabListener(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public void onIndexSelected(int index) {
        // 切换fragment
        homeActivity.switchFragment(index);
    }

}
