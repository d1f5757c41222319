/*
 * Handles the result of an item apply request. It first restores the content view, then either
 * confirms success and closes ItemApplyActivity or shows a failure toast.
 */
package com.lanvovio.app.activity;

import android.app.Activity;

import com.lanvovio.app.http.ResultListener;
import com.lanvovio.app.http.TaskResult;
import com.lanvovio.app.model.JsonResult;
import com.lanvovio.app.utils.CommonUtils;
import com.lanvovio.app.utils.LogUtils;
import com.lanvovio.app.utils.ToastUtils;

/**
 * 领取结果好处理
 * 
 */
class ItemApplyTaskCallback implements ResultListener {
    final ItemApplyActivity itemApplyActivity;

    ItemApplyTaskCallback(ItemApplyActivity activity) {
        this.itemApplyActivity = activity;
    }

    @Override
    public void onResult(TaskResult result) {
        LogUtils.debug("ItemApplyActivity", "onTaskFinished......................");
        itemApplyActivity.showContent();

        JsonResult data = (JsonResult) result.data;

        // Error code 0 means success, and a null result counts as failure.
        if ((data != null) && (data.getErrorCode() == 0)) {
            ToastUtils.show(itemApplyActivity.activity, "领取成功！");
            // The result is set before finish() so the calling screen receives RESULT_OK;
            // sendApplySuccess then runs with the item id.
            itemApplyActivity.setResult(Activity.RESULT_OK);
            itemApplyActivity.finish();
            itemApplyActivity.sendApplySuccess(itemApplyActivity.itemId);
        } else {
            // The server's message is shown when it is a valid string, and a generic failure text
            // is shown otherwise.
            if ((data != null) && CommonUtils.isValidString(data.getErrorMsg())) {
                ToastUtils.show(itemApplyActivity.activity, data.getErrorMsg());
            } else {
                ToastUtils.show(itemApplyActivity.activity, "领取失败！");
            }
        }
    }

}
