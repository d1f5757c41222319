/*
 * Handles finished network requests for HomeActivity and tells the two reminder queries apart by
 * request tag. When a query returns a non-empty list, its size goes to bottomBar.updateTab for
 * that query's tab. The current time is then saved in UserPrefs as the last reminder time for that
 * kind.
 */
package com.lanvovio.app.activity;

import com.lanvovio.app.http.NetworkRequestTask;
import com.lanvovio.app.http.ResultListener;
import com.lanvovio.app.http.TaskResult;
import com.lanvovio.app.model.JsonDataList;
import com.lanvovio.app.utils.LogUtils;
import com.lanvovio.app.utils.UserPrefs;

/**
 * 请求更新数据回调
 *
 */
class HomeTaskCallback implements ResultListener {
    final HomeActivity homeActivity;

    HomeTaskCallback(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public void onResult(TaskResult result) {
        LogUtils.debug("HomeActivity", "onTaskFinished......................");
        NetworkRequestTask task = (NetworkRequestTask) result.task;

        // Tags are compared ignoring case, and any other tag is ignored. A null or empty list
        // changes neither the tab nor the stored time.
        if ("req_type_remind_apply".equalsIgnoreCase(task.getTag())) {
            @SuppressWarnings("unchecked")
            JsonDataList data = (JsonDataList) result.data;
            if ((data != null) && (data.getList() != null) && !data.getList().isEmpty()) {
                // Apply reminders update tab 1 and coupon reminders update tab 3; for example, a
                // list of three entries passes 3.
                homeActivity.bottomBar.updateTab(1, data.getList().size());
                UserPrefs.getInstance().setRemindTryLastTime(System.currentTimeMillis());
            }
        } else if ("req_type_remind_coupon".equalsIgnoreCase(task.getTag())) {
            JsonDataList data = (JsonDataList) result.data;
            if ((data != null) && (data.getList() != null) && !data.getList().isEmpty()) {
                homeActivity.bottomBar.updateTab(3, data.getList().size());
                UserPrefs.getInstance().setRemindNotifyLastTime(System.currentTimeMillis());
            }
        }
    }

}
