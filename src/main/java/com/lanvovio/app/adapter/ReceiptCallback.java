/*
 * Applies the server's reply to a receipt confirmation to the product attached to the request
 * task.
 */
package com.lanvovio.app.adapter;

import com.lanvovio.app.http.NetworkRequestTask;
import com.lanvovio.app.http.ResultListener;
import com.lanvovio.app.http.TaskResult;
import com.lanvovio.app.model.JsonResult;
import com.lanvovio.app.model.ProductEntity;
import com.lanvovio.app.utils.CommonUtils;
import com.lanvovio.app.utils.ToastUtils;

class ReceiptCallback implements ResultListener {

	final ProductAdapter adapter;

	ReceiptCallback(ProductAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onResult(TaskResult result) {

		JsonResult returnObj = (JsonResult) result.data;
		ProductEntity product = (ProductEntity) ((NetworkRequestTask) result.task).getData();
		// Any returned object counts as success: the product gets status 1, the list is redrawn
		// and a success toast is shown.
		if (returnObj != null && returnObj.getRetObj() != null) {
			product.setStatus(1);
			adapter.notifyDataSetChanged();
			ToastUtils.show(adapter.activity, "签收成功！");
			return;
		}

		// A reply that carries an error message shows that message and still sets status 1. A
		// missing reply or product, or a reply with no message, only shows the failure toast.
		if (returnObj != null && product != null && CommonUtils.isValidString(returnObj.getErrorMsg())) {
			ToastUtils.show(adapter.activity, returnObj.getErrorMsg());
			product.setStatus(1);
			adapter.notifyDataSetChanged();
		} else {
			ToastUtils.show(adapter.activity, "签收失败！");
		}
	}

}
