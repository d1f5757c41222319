/*
 * Handles both network responses of the login flow and tells them apart by request tag. A
 * successful login response either sends a newly registered user to the profile screen or asks for
 * the user's info through getUserInfo. An info response stores the birthday in UserPrefs,
 * broadcasts the login and calls onLoginOk. Whenever user data is missing, a toast asks the user
 * to edit their details and ProfileActivity is opened.
 */
package com.lanvovio.app.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.lanvovio.app.http.ResultListener;
import com.lanvovio.app.http.NetworkRequestTask;
import com.lanvovio.app.http.TaskResult;
import com.lanvovio.app.model.DataEntity;
import com.lanvovio.app.model.JsonDataList;
import com.lanvovio.app.model.JsonResult;
import com.lanvovio.app.model.User;
import com.lanvovio.app.utils.LogUtils;
import com.lanvovio.app.utils.ToastUtils;
import com.lanvovio.app.utils.UserPrefs;

/**
 * 异步回应处理
 * 
 */
class LoginTaskCallback implements ResultListener {

    final LoginActivity loginActivity;

    LoginTaskCallback(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void onResult(TaskResult result) {
        LogUtils.debug("LoginActivity", "onTaskFinished......................");
        // This flag is cleared first, for every tag and outcome, before any branch can return.
        loginActivity.loggingIn = false;

        NetworkRequestTask task = (NetworkRequestTask) result.task;

        if ("req_type_getinfo".equalsIgnoreCase(task.getTag())) {
            @SuppressWarnings("unchecked")
            JsonDataList data = (JsonDataList) result.data;
            if ((data != null) && (data.getList() != null) && !data.getList().isEmpty()) {
                // Only the first list element is used, and it is cast to User.
                User user = (User) data.getList().get(0);
                if (user != null) {
                    long birthday = user.getBirthday();
                    LogUtils.debug("LoginActivity", "birthday=" + birthday);
                    // The birthday is stored before the login broadcast and onLoginOk run, so it
                    // is already in UserPrefs when they do.
                    UserPrefs.getInstance().setBirthday(birthday);

                    loginActivity.sendLoginBroadcast();
                    loginActivity.onLoginOk();
                } else {
                    // A null first element takes the same path as an empty list: the toast,
                    // ProfileActivity, then finishWithResult.
                    ToastUtils.show(loginActivity.activity, "请修改个人信息再操作");
                    Intent intent = new Intent(loginActivity.activity, ProfileActivity.class);
                    loginActivity.activity.startActivity(intent);
                    loginActivity.finishWithResult();
                }
            } else {
                ToastUtils.show(loginActivity.activity, "请修改个人信息再操作");
                Intent intent = new Intent(loginActivity.activity, ProfileActivity.class);
                loginActivity.activity.startActivity(intent);
                loginActivity.finishWithResult();
            }
        } else if ("req_type_login".equalsIgnoreCase(task.getTag())) {
            @SuppressWarnings("unchecked")
            JsonResult data = (JsonResult) result.data;
            // retObj must be a DataEntity; a null response or any other type goes to showError.
            if ((data != null) && (data.getRetObj() instanceof DataEntity)) {
                DataEntity retObj = (DataEntity) data.getRetObj();
                // Success needs flag 200 and a non-null user; for example, flag 200 with no user
                // counts as failure.
                if ((retObj.getFlag() == 200) && (retObj.getUser() != null)) {
                    ToastUtils.show(loginActivity.activity, "登录成功");
                    // When isRegister is 1, the profile screen opens and finishWithResult runs,
                    // without getUserInfo below.
                    if (loginActivity.isRegister==1) {
						ToastUtils.show(loginActivity.activity, "请修改个人信息再操作");
						Intent intent = new Intent(loginActivity.activity, ProfileActivity.class);
	                     loginActivity.activity.startActivity(intent);
	                     loginActivity.finishWithResult();
	                     return;
					} 
                     // A login that is not a registration continues with getUserInfo for the
                     // returned user id instead of finishing here.
                     loginActivity.getUserInfo(retObj.getUser().getUserid());
                } else {
                    // 登录失败
                    loginActivity.showInfo();
                    if (!TextUtils.isEmpty(retObj.getMsg())) {
                        ToastUtils.show(loginActivity.activity, retObj.getMsg());
                    } else {
                        ToastUtils.show(loginActivity.activity, "登陆失败，请重新登陆");
                    }
                }
            } else {
                loginActivity.showError();
            }

        }

    }
}
