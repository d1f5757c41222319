/*
 * Caches an item grid cell's picture, title, price and claim button for recycled cells.
 */
package com.lanvovio.app.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemGridHolder {
	public ImageView image;
	public TextView title;
	public TextView price;
	public Button claimButton;
}
