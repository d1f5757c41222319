package com.lanvovio.app.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ListImageListener implements ImageLoadingListener {

	final ProductGridAdapter host;

	ListImageListener(ProductGridAdapter host) {
		this.host = host;
	}

	@Override
	public void a(String imageUri, View view) {

	}

	@Override
	public void a(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {

	}

	@Override
	public void b(String imageUri, View view) {

	}

}
