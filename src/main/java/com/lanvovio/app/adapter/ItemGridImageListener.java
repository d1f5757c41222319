/*
 * Image-loading listener passed with each item picture request. All four callbacks have empty
 * bodies, so start, failure, completion and cancellation trigger no extra work. It holds the
 * adapter that created it.
 */
package com.lanvovio.app.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

class ItemGridImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	final ItemGridAdapter owner;

	ItemGridImageListener(ItemGridAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

}
