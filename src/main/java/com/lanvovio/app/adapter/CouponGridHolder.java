/*
 * Holds a coupon grid cell's picture, title, distance and price views so recycled cells skip the
 * lookups.
 */
package com.lanvovio.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CouponGridHolder {
	public ImageView image;
	public TextView title;
	public TextView distance;
	public TextView price;
}
