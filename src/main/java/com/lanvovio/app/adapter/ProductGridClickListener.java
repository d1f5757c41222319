/*
 * Per-product click handler for the product grid that opens ItemInfoActivity with the product's
 * pid as "id" and its title as "name".
 */
package com.lanvovio.app.adapter;

import android.content.Intent;
import android.view.View;

import com.lanvovio.app.activity.ItemInfoActivity;
import com.lanvovio.app.model.ProductEntity;

class ProductGridClickListener implements View.OnClickListener {
	
	final ProductGridAdapter host;
	/**
	 * Bound at construction, so each grid cell gets its own listener.
	 */
	private ProductEntity product;

	public ProductGridClickListener(ProductGridAdapter host, ProductEntity product) {
		this.host = host;
		this.product = product;
	}

	@Override
	public void onClick(View v) {

		// With no activity on the adapter or no product, the click does nothing.
		if (host.activity != null && product != null) {
			Intent intent = new Intent(host.activity, ItemInfoActivity.class);
			intent.putExtra("id", product.getPid());
			intent.putExtra("name", product.getTitle());
			host.activity.startActivity(intent);
		}
	}
}
