/*
 * Click handler for a coupon row that branches on the clicked view's id. The info button opens the
 * voucher dialog with the coupon's code, price and deadline. The map button starts the map
 * activity with the coupon's shop details, and clicks from any other view do nothing.
 */
package com.lanvovio.app.adapter;

import android.content.Intent;
import android.view.View;

import com.lanvovio.app.R;
import com.lanvovio.app.activity.BaiduMapActivity;
import com.lanvovio.app.model.CouponEntity;
import com.lanvovio.app.views.VoucherDialog;

class CouponListClickListener implements View.OnClickListener {

	final CouponListAdapter owner;
	private CouponEntity coupon;

	public CouponListClickListener(CouponListAdapter owner, CouponEntity coupon) {
		this.owner = owner;
		this.coupon = coupon;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_info) {
			if (owner.activity == null || coupon == null)
				return;
			VoucherDialog dialog = new VoucherDialog(owner.activity, R.style.MyDialog);
			dialog.setTitle("Custom Dialog");
			dialog.show();
			dialog.initViews();
			dialog.showBarcode(coupon.getCode());
			dialog.showQrCode(coupon.getCode());
			dialog.showVoucher(coupon.getCode(), coupon.getPrice(), coupon.getDiedline());
		} else if (v.getId() == R.id.btn_map) {
			// The extras use the keys id, name, address, tel, lat and lng, the same set the shop
			// listener sends to this activity.
			Intent map = new Intent(owner.activity, BaiduMapActivity.class);
			map.putExtra("id", coupon.getId());
			map.putExtra("name", coupon.getShopname());
			map.putExtra("address", coupon.getAddress());
			map.putExtra("tel", coupon.getTel());
			map.putExtra("lat", coupon.getLat());
			map.putExtra("lng", coupon.getLng());
			owner.activity.startActivity(map);
		} 

	}

}
