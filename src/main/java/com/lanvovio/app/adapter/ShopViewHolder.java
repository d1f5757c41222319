/*
 * Caches a shop row's picture, badge, text views and its map and coupon buttons so recycled rows
 * skip findViewById.
 */
package com.lanvovio.app.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ShopViewHolder {
	public ImageView image;
	public ImageView badge;
	public TextView title;
	public TextView address;
	public TextView distance;
	public TextView tel;
	public Button mapButton;
	public Button couponButton;
}
