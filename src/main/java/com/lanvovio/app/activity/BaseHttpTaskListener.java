/*
 * Result handler shared by BaseHttpActivity requests.
 */
package com.lanvovio.app.activity;

import com.lanvovio.app.http.ResultListener;
import com.lanvovio.app.http.TaskResult;

/**
 * 页面请求结果：有数据显示内容，否则显示失败视图，再交给页面处理。
 */
class BaseHttpTaskListener implements ResultListener {
    final BaseHttpActivity activity;

    BaseHttpTaskListener(BaseHttpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(TaskResult result) {
        // Cleared on every result, before the view switch.
        activity.loading = false;
        if (result.data != null) {
            activity.showContent();
        } else {
            activity.showFailed();
        }
        // Runs after the content or failure view is shown, and for null data too, so onHttpResult
        // must handle a result that has no data.
        activity.onHttpResult(result);
    }
}
