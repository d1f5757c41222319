/*
 * Routes a tap on a product row by the clicked view's id. The submit button asks the adapter to
 * confirm receipt, and the map button opens the map screen with the shop's location and contact
 * details. Any other view, including the row itself, opens the item detail screen.
 */
package com.lanvovio.app.adapter;

import android.content.Intent;
import android.view.View;

import com.lanvovio.app.R;
import com.lanvovio.app.activity.BaiduMapActivity;
import com.lanvovio.app.activity.ItemInfoActivity;
import com.lanvovio.app.model.ProductEntity;

class ProductRowClickListener implements View.OnClickListener {

	final ProductAdapter adapter;
	private ProductEntity product;

	public ProductRowClickListener(ProductAdapter adapter, ProductEntity product) {
		this.adapter = adapter;
		this.product = product;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_submit) {
			// Submit
			this.adapter.confirmReceipt(product);
		} else if (v.getId() == R.id.btn_map) {
			// Map
			Intent intent = new Intent(this.adapter.activity, BaiduMapActivity.class);
			intent.putExtra("id", product.getId());
			intent.putExtra("name", product.getShopname());
			intent.putExtra("address", product.getAddress());
			intent.putExtra("tel", product.getTel());
			intent.putExtra("lat", product.getLat());
			intent.putExtra("lng", product.getLng());
			this.adapter.activity.startActivity(intent);
		} else {
			// Item Detail
			Intent intent = new Intent(this.adapter.activity, ItemInfoActivity.class);
			// The detail screen is keyed by getPid, while the map screen gets getId.
			intent.putExtra("id", product.getPid());
			intent.putExtra("name", product.getTitle());
			this.adapter.activity.startActivity(intent);
		}
	}
}
