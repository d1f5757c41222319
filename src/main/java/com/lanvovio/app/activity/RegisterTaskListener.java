/*
 * Handles the two register requests, told apart by task tag: the verification code request and the
 * registration itself. Both first restore the info view. Each then toasts success, the server
 * message or a fixed failure text. A successful registration also saves the settings and goes
 * home.
 */
package com.lanvovio.app.activity;

import android.text.TextUtils;

import com.lanvovio.app.http.NetworkRequestTask;
import com.lanvovio.app.http.ResultListener;
import com.lanvovio.app.http.TaskResult;
import com.lanvovio.app.model.DataEntity;
import com.lanvovio.app.model.JsonResult;
import com.lanvovio.app.utils.CommonUtils;
import com.lanvovio.app.utils.LogUtils;
import com.lanvovio.app.utils.ToastUtils;

/**
 * 验证码、注册结果处理
 *
 */
class RegisterTaskListener implements ResultListener {
    final RegisterActivity registerActivity;

    RegisterTaskListener(RegisterActivity activity) {
        this.registerActivity = activity;
    }

    @Override
    public void onResult(TaskResult result) {
        LogUtils.debug("LoginActivity", "onTaskFinished......................");
        // Runs for every result before the tag check, so the form comes back even on failure.
        registerActivity.showInfoState();
        // For both tags the data is cast to JsonResult; a task with any other tag only restores
        // the view.
        NetworkRequestTask task = (NetworkRequestTask) result.task;
        JsonResult data = (JsonResult) result.data;

        if ("req_type_verify".equalsIgnoreCase(task.getTag())) {
            // Same rule as ItemApplyTaskCallback: success is a non-null result with error code 0.
            if ((data != null) && (data.getErrorCode() == 0)) {
                ToastUtils.show(registerActivity.activity, "验证码已发送");
            } else if ((data != null) && CommonUtils.isValidString(data.getErrorMsg())) {
                ToastUtils.show(registerActivity.activity, data.getErrorMsg());
            } else {
                ToastUtils.show(registerActivity.activity, "验证码请求失败");
            }
        } else if ("req_type_reg".equalsIgnoreCase(task.getTag())) {
            // As in LoginTaskCallback: the flag is 200 and a user is present. LoginParser has
            // already stored that user, so the new user is logged in.
            DataEntity retObj = null;
            // instanceof also rejects a null retObj, so retObj stays null and the fixed failure
            // toast is shown.
            if ((data != null) && (data.getRetObj() instanceof DataEntity)) {
                retObj = (DataEntity) data.getRetObj();
            }
            if ((retObj != null) && (retObj.getFlag() == 200) && (retObj.getUser() != null)) {
                ToastUtils.show(registerActivity.activity, "注册成功");
                // Saves the user built on the form, not the user object returned in retObj.
                registerActivity.saveUserSettings(registerActivity.user);
                registerActivity.goHome();
            } else if ((retObj != null) && !TextUtils.isEmpty(retObj.getMsg())) {
                // Reached for a non-200 flag or a missing user; an empty message leads to the
                // fixed failure text instead.
                ToastUtils.show(registerActivity.activity, retObj.getMsg());
            } else {
                ToastUtils.show(registerActivity.activity, "注册失败，请重新注册");
            }
        }
    }

}
