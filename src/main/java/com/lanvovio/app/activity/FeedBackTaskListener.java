/*
 * Handles the feedback submit result. It resets the submitting state and hides the loading view,
 * then either toasts success and closes, or toasts the server's message or a fixed failure text.
 */
package com.lanvovio.app.activity;

import com.lanvovio.app.http.ResultListener;
import com.lanvovio.app.http.TaskResult;
import com.lanvovio.app.model.JsonResult;
import com.lanvovio.app.utils.CommonUtils;
import com.lanvovio.app.utils.ToastUtils;

/**
 * 反馈提交结果处理
 *
 */
class FeedBackTaskListener implements ResultListener {
	final FeedBackActivity feedBackActivity;

	FeedBackTaskListener(FeedBackActivity activity) {
		this.feedBackActivity = activity;
	}

	@Override
	public void onResult(TaskResult result) {
		// Cleared on every outcome. The screen closes only on success, so after a failure it stays
		// open with the flag reset.
		feedBackActivity.submitting = false;
		feedBackActivity.hideLoading();

		// A null result.data falls through to the fixed failure toast.
		JsonResult data = (JsonResult) result.data;
		// Same rule as ItemApplyTaskCallback: success is a non-null result with error code 0.
		if ((data != null) && (data.getErrorCode() == 0)) {
			ToastUtils.show(feedBackActivity.activity, "提交成功，谢谢您的反馈！");
			feedBackActivity.finish();
		} else if ((data != null) && CommonUtils.isValidString(data.getErrorMsg())) {
			ToastUtils.show(feedBackActivity.activity, data.getErrorMsg());
		} else {
			ToastUtils.show(feedBackActivity.activity, "提交失败！");
		}
	}

}
