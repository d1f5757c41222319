package com.lanvovio.app.fragment;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lanvovio.app.AppConfig;

/**
 * Forwards location callbacks to the fragment that owns it.
 */
class LocationListenerAdapter implements BDLocationListener {

	final BaseFragment fragment;

	LocationListenerAdapter(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		
		 // The fragment is told even for a null location. Only a non-null fix updates the
		 // coordinates in AppConfig, before the fragment is told.
			if (null != location) {
	            // 配置坐标对象
				AppConfig.getInstance().setLatitude(location.getLatitude());
	            AppConfig.getInstance().setLongitude(location.getLongitude());
			
		} 
		 fragment.onLocationReceived(location);
	}

	@Override
	public void onReceivePoi(BDLocation location) {
		fragment.onPoiReceived(location);
	}
}
