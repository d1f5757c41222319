/*
 * Location callback that copies each fix into the AppConfig singleton and then passes it to the
 * activity.
 */
package com.lanvovio.app.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lanvovio.app.AppConfig;

/**
 * 定位结果保存到AppConfig后转给页面。
 */
class BaseLocationListener implements BDLocationListener {
    final BaseActivity activity;

    BaseLocationListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null fix leaves the values from the previous fix untouched.
        if (location != null) {
            AppConfig.getInstance().setLatitude(location.getLatitude());
            AppConfig.getInstance().setLongitude(location.getLongitude());
            AppConfig.getInstance().setProvince(location.getProvince());
            AppConfig.getInstance().setCity(location.getCity());
        }
        // Called for null fixes too, so onLocationReceived gets null when no location came back.
        activity.onLocationReceived(location);
    }

    @Override
    public void onReceivePoi(BDLocation location) {
    }
}
