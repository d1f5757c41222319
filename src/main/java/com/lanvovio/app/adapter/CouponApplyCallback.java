/*
 * Handles the server's reply to a coupon claim for one shop row and picks one of four outcomes.
 * The shop comes back as the task's attached data, so the reply updates the same entity the list
 * shows. On success the returned code is stored, the shop and coupon are marked claimed, the list
 * is redrawn and the voucher dialog opens.
 */
package com.lanvovio.app.adapter;

import com.lanvovio.app.http.NetworkRequestTask;
import com.lanvovio.app.http.ResultListener;
import com.lanvovio.app.http.TaskResult;
import com.lanvovio.app.model.CouponEntity;
import com.lanvovio.app.model.JsonResult;
import com.lanvovio.app.model.ShopEntity;
import com.lanvovio.app.utils.CommonUtils;
import com.lanvovio.app.utils.ToastUtils;

class CouponApplyCallback implements ResultListener {

	final ShopAdapter adapter;

	CouponApplyCallback(ShopAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onResult(TaskResult result) {

		JsonResult returnObj = (JsonResult) result.data;
		ShopEntity shop = (ShopEntity) ((NetworkRequestTask) result.task).getData();
		if (returnObj != null && returnObj.getRetObj() != null) {
			
			CouponEntity couponResult = (CouponEntity) returnObj.getRetObj();
			if (shop != null && shop.getCoupon() != null) {
				shop.getCoupon().setCode(couponResult.getCode());
				shop.setStatus(1);
				shop.getCoupon().setHaveapply(1);
				adapter.notifyDataSetChanged();
				adapter.showCouponDialog(true, shop);
			}
			ToastUtils.show(adapter.activity, "领取成功！");
		} else if (returnObj != null && shop != null && returnObj.getErrorCode() == 1002) {
			ToastUtils.show(adapter.activity, "已领取过了");
			if (shop.getCoupon() != null) {
				shop.getCoupon().setHaveapply(1);
			}
			shop.setStatus(1);
			adapter.notifyDataSetChanged();
		} else if (returnObj != null && CommonUtils.isValidString(returnObj.getErrorMsg())) {
			ToastUtils.show(adapter.activity, returnObj.getErrorMsg());
		} else {
			ToastUtils.show(adapter.activity, "领取失败！");
		}
	}

}
