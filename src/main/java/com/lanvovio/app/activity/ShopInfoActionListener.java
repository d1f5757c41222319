/*
 * Title bar listener for the shop details screen that acts only on the right-2 button. It opens
 * BaiduMapActivity with the shop's id, name, address, phone and coordinates as extras.
 */
package com.lanvovio.app.activity;

import android.content.Intent;

import com.lanvovio.app.views.BarClickListener;

/**
 * 店铺详情标题栏地图按钮，打开店铺地图
 *
 */
class ShopInfoActionListener implements BarClickListener {
	final ShopInfoActivity shopInfoActivity;

	ShopInfoActionListener(ShopInfoActivity activity) {
		this.shopInfoActivity = activity;
	}

	@Override
	public boolean isReady() {
		return false;
	}

	/**
	 * Right-2 button (type 5, map).
	 */
	@Override
	public boolean onRight2Click() {
		// The extras are read from the activity's fields at click time, so they hold whatever
		// those fields contain then.
		Intent intent = new Intent(shopInfoActivity.activity, BaiduMapActivity.class);
		intent.putExtra("id", shopInfoActivity.shopId);
		intent.putExtra("name", shopInfoActivity.shopName);
		intent.putExtra("address", shopInfoActivity.shopAddress);
		intent.putExtra("tel", shopInfoActivity.shopTel);
		intent.putExtra("lat", shopInfoActivity.shopLat);
		intent.putExtra("lng", shopInfoActivity.shopLng);
		shopInfoActivity.activity.startActivity(intent);
		return true;
	}

	@Override
	public boolean onLeftClick() {
		// Returns false; of the hooks here, only the right-2 one returns true.
		return false;
	}

}
