/*
 * Caches a notice row's title, content and more-link text views.
 */
package com.lanvovio.app.adapter;

import android.widget.TextView;

final class NotifyHolder {
	public TextView title;
	public TextView content;
	public TextView moreLink;
}
