/*
 * Transit route overlay whose start and end markers depend on the activity's useCustomIcon flag,
 * which is read on every call.
 */
package com.lanvovio.app.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.lanvovio.app.R;

/**
 * 路线覆盖物：useCustomIcon时使用自定义起终点图标
 */
class TransitOverlay extends TransitRouteOverlay {
	final BaiduMapActivity activity;

	TransitOverlay(BaiduMapActivity activity, BaiduMap baiduMap) {
		super(baiduMap);
		this.activity = activity;
	}

	@Override
	public BitmapDescriptor getStartMarker() {
		// With the flag off this returns null and leaves the marker to the base overlay; with it
		// on, each call builds a new descriptor from the drawable.
		if (activity.useCustomIcon) {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
		}
		return null;
	}

	@Override
	public BitmapDescriptor getTerminalMarker() {
		if (activity.useCustomIcon) {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
		}
		return null;
	}
}
