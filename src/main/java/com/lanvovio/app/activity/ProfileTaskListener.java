/*
 * Handles the two profile requests, told apart by task tag: the initial info load and the update.
 * A load with no data shows the failure view. Otherwise it shows the info view, with either the
 * loaded user or new-user defaults. A successful update saves locally, broadcasts the change and
 * closes the screen; a failed one toasts an error.
 */
package com.lanvovio.app.activity;

import com.lanvovio.app.http.NetworkRequestTask;
import com.lanvovio.app.http.ResultListener;
import com.lanvovio.app.http.TaskResult;
import com.lanvovio.app.model.JsonDataList;
import com.lanvovio.app.model.User;
import com.lanvovio.app.utils.CommonUtils;
import com.lanvovio.app.utils.LogUtils;
import com.lanvovio.app.utils.ToastUtils;

/**
 * 个人信息获取、修改结果处理
 *
 */
class ProfileTaskListener implements ResultListener {
    final ProfileActivity profileActivity;

    ProfileTaskListener(ProfileActivity activity) {
        this.profileActivity = activity;
    }

    @Override
    public void onResult(TaskResult result) {
        LogUtils.debug("LoginActivity", "onTaskFinished......................");
        // Tags are matched ignoring case; a task with any other tag is ignored. For both tags the
        // data is cast to JsonDataList.
        NetworkRequestTask task = (NetworkRequestTask) result.task;
        JsonDataList data = (JsonDataList) result.data;

        if ("req_type_getinfo".equalsIgnoreCase(task.getTag())) {
            if (data == null) {
                // Returns early, so the info view stays hidden when the load brings no data.
                profileActivity.showFailedView();
                return;
            }
            profileActivity.showInfoView();
            // The first user in the list is the profile; with none, saving inserts a new one.
            if ((data.getList() != null) && !data.getList().isEmpty()) {
                profileActivity.user = (User) data.getList().get(0);
                profileActivity.refreshUserInfo();
            } else {
                profileActivity.insertMode = true;
                // What the screen shows chosen: 已有宝宝, 男宝宝.
                profileActivity.user.setStatus(3);
                profileActivity.user.setGender("1");
            }
        } else if ("req_type_updte".equalsIgnoreCase(task.getTag())) {
            // Shown for every update result, so the form is visible again after a failed save.
            profileActivity.showInfoView();
            // Success means non-null data with error code 0. The user is saved and the broadcast
            // sent before the screen closes.
            if ((data != null) && (data.getErrorCode() == 0)) {
                profileActivity.saveUserInfo(profileActivity.user);
                profileActivity.sendProfileChangedBroadcast();
                ToastUtils.show(profileActivity.activity, "修改成功！");
                profileActivity.finish();
            } else if ((data != null) && CommonUtils.isValidString(data.getErrorMsg())) {
                ToastUtils.show(profileActivity.activity, data.getErrorMsg());
            } else {
                ToastUtils.show(profileActivity.activity, "修改失败！");
            }
        }
    }

}
