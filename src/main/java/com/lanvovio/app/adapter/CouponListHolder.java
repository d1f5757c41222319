/*
 * Caches a coupon row's picture, text views and its map and info buttons so recycled rows skip
 * findViewById.
 */
package com.lanvovio.app.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class CouponListHolder {
	public ImageView image;
	public TextView title;
	public TextView address;
	public TextView price;
	public Button mapButton;
	public Button infoButton;
}
