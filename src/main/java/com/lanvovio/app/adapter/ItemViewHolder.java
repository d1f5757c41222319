/*
 * Caches one row's image and text views for reuse when a row view is recycled.
 */
package com.lanvovio.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
	public ImageView image;
	public TextView title;
	public TextView price;
	public TextView subtitle;
	public TextView distance;
}
