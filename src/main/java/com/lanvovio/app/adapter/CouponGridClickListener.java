/*
 * Click handler for a coupon grid cell that opens a voucher dialog on the owning adapter's
 * activity. The dialog shows the coupon's code as a barcode and a QR code, together with its price
 * and deadline.
 */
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
		if (owner.activity == null || coupon == null)
			return;
		VoucherDialog dialog = new VoucherDialog(owner.activity, R.style.MyDialog);
		dialog.setTitle("Custom Dialog");
		dialog.show();
		// initViews is called only after show(), and before the barcode, QR code and voucher
		// details are filled in.
		dialog.initViews();
		dialog.showBarcode(coupon.getCode());
		dialog.showQrCode(coupon.getCode());
		dialog.showVoucher(coupon.getCode(), coupon.getPrice(), coupon.getDiedline());
	}

}
