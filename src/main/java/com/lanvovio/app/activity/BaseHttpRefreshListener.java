/*
 * Calls requestData on every click, whatever view it is attached to.
 */
package com.lanvovio.app.activity;

import android.view.View;

/**
 * 加载失败视图点击后重新请求页面。
 */
class BaseHttpRefreshListener implements View.OnClickListener {
    final BaseHttpActivity activity;

    BaseHttpRefreshListener(BaseHttpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestData();
    }
}
