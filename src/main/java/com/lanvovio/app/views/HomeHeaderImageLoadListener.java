/*
 * Universal Image Loader listener bound to a HomeHeaderView. All four callbacks have empty bodies,
 * so loads that start, fail, complete or are cancelled through it trigger nothing. The header it
 * was built for is kept in a final field.
 */
package com.lanvovio.app.views;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class HomeHeaderImageLoadListener implements ImageLoadingListener {
	final HomeHeaderView header;
	
	HomeHeaderImageLoadListener(HomeHeaderView header) {
		this.header = header;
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
