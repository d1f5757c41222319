/*
 * Caches a product row's image, text views and two buttons so recycled rows skip findViewById.
 */
package com.lanvovio.app.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ProductViewHolder {
	public ImageView image;
	public TextView title;
	public TextView price;
	public Button submitButton;
	public Button mapButton;
}
