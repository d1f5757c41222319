/*
 * Click handler shared by a shop row's views that dispatches on the clicked view's id. The coupon
 * button needs a logged-in user, and then either shows the adapter's coupon dialog or asks the
 * adapter to claim. The address text opens the linked news item, the map button opens the map, and
 * any other view opens the shop detail screen.
 */
package com.lanvovio.app.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lanvovio.app.R;
import com.lanvovio.app.activity.BaiduMapActivity;
import com.lanvovio.app.activity.ItemInfoActivity;
import com.lanvovio.app.activity.LoginActivity;
import com.lanvovio.app.activity.ShopInfoActivity;
import com.lanvovio.app.model.ShopEntity;
import com.lanvovio.app.utils.ToastUtils;
import com.lanvovio.app.utils.UserPrefs;

class ShopClickListener implements View.OnClickListener {

	final ShopAdapter owner;
	private ShopEntity shop;

	public ShopClickListener(ShopAdapter owner, ShopEntity shop) {
		this.owner = owner;
		this.shop = shop;
	}

	@Override
	public void onClick(View view) {
		// Nothing happens without an activity or when the shop id is empty.
		if (owner.activity == null || TextUtils.isEmpty(shop.getId()))
			return;
		switch (view.getId()) {
		case R.id.coupon_btn:
			// A logged-out user gets a toast and the login screen instead of the coupon action.
			if (!UserPrefs.getInstance().isLoggedIn()) {
				ToastUtils.showResource(owner.activity, R.string.tip_text_login);
				Intent login = new Intent(owner.activity, LoginActivity.class);
				owner.activity.startActivity(login);
				break;
			}
			if(shop != null) {
				// A coupon with haveapply 1 leads to showCouponDialog(false, shop); a missing
				// coupon or any other value leads to claimCoupon.
				if (shop.getCoupon() != null && shop.getCoupon().getHaveapply() == 1) {
					owner.showCouponDialog(false, shop);
				} else {
					owner.claimCoupon(shop);
				}
			}
			break;
		case R.id.tvAddress:
			// Without a news entry, the address click does nothing.
			if (shop.getNews() != null) {
				Intent itemInfo = new Intent(owner.activity, ItemInfoActivity.class);
				itemInfo.putExtra("id", shop.getNews().getId());
				itemInfo.putExtra("name", shop.getNews().getTitle());
				owner.activity.startActivity(itemInfo);
			}
			break;
		case R.id.map_btn:
			Intent map = new Intent(owner.activity, BaiduMapActivity.class);
			map.putExtra("id", shop.getId());
			map.putExtra("name", shop.getShopname());
			map.putExtra("address", shop.getAddress());
			map.putExtra("tel", shop.getTel());
			map.putExtra("lat", shop.getLat());
			map.putExtra("lng", shop.getLng());
			owner.activity.startActivity(map);
			break;
		default:
			Intent shopInfo = new Intent(owner.activity, ShopInfoActivity.class);
			shopInfo.putExtra("id", shop.getId());
			shopInfo.putExtra("name", shop.getShopname());
			shopInfo.putExtra("address", shop.getAddress());
			shopInfo.putExtra("tel", shop.getTel());
			shopInfo.putExtra("lat", shop.getLat());
			shopInfo.putExtra("lng", shop.getLng());
			owner.activity.startActivity(shopInfo);
			break;
		}
	}

}
