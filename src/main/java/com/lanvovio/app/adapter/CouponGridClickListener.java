package com.lanvovio.app.adapter;

import android.view.View;

import com.lanvovio.app.R;
import com.lanvovio.app.model.CouponEntity;
import com.lanvovio.app.views.VoucherDialog;

class CouponGridClickListener implements View.OnClickListener {

	final CouponGridAdapter owner;
	private CouponEntity coupon;

	public CouponGridClickListener(CouponGridAdapter owner, CouponEntity coupon) {
		this.owner = owner;
		this.coupon = coupon;
	}

	@Override
	public void onClick(View v) {
		// Does nothing without an activity or a coupon.
		if (owner.activity == null || coupon == null)
			return;
		VoucherDialog coupon_dialog = new VoucherDialog(owner.activity, R.style.MyDialog);
		coupon_dialog.setTitle("Custom Dialog");
		coupon_dialog.show();
		coupon_dialog.initViews();
		// The same code feeds the barcode, the QR code and the voucher text.
		coupon_dialog.showBarcode(coupon.getCode());
		coupon_dialog.showQrCode(coupon.getCode());
		coupon_dialog.showVoucher(coupon.getCode(), coupon.getPrice(), coupon.getDiedline());
	}

}
