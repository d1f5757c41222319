/*
 * Click handler for a paged list screen that acts on whichever of three activity views was tapped.
 */
package com.lanvovio.app.activity;

import android.view.View;

/**
 * 失败视图重新加载第1页，尾部按钮交给页面，尾部重试再次请求当前页。
 */
class BaseHttpListClickListener implements View.OnClickListener {
    final BaseHttpListActivity activity;

    BaseHttpListClickListener(BaseHttpListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.emptyView) {
            activity.reload();
        } else if (v == activity.footerClickButton) {
            activity.onFooterButtonClick();
        } else if (v == activity.footerRetryButton) {
            // Asks for currentPage itself rather than the next page, so a page that failed is
            // requested again.
            activity.requestPage(activity.currentPage);
        }
    }
}
