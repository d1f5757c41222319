package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient. It reports the device's location as
 * Android's LocationManager last knew it (the GPS fix, else the network fix) to the registered
 * listeners on the main thread, once after start() and once per requestLocation() while started,
 * and again every scan span while started when the span is 1000 ms or more. Without a fix it
 * reports nothing, as a phone that has none.
 */
public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;
	private int scanSpan;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (scanSpan >= 1000) {
				handler.postDelayed(this, scanSpan);
			}
			BDLocation location = lastKnownLocation();
			// No fix means no callback here, whereas the Baidu client still calls back with an
			// error location type.
			if (location == null) {
				return;
			}
			// A copy, so a listener may unregister itself while being told.
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		scanSpan = option.scanSpan;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	public boolean isStarted() {
		return started;
	}

	/** A request made while one is still pending is answered by the same report. */
	public void requestLocation() {
		if (started) {
			handler.removeCallbacks(report);
			handler.post(report);
		}
	}

	private BDLocation lastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix;
		try {
			fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (fix == null) {
				fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			// Without the location permission the device gives no fix.
			return null;
		}
		if (fix == null) {
			return null;
		}
		Bundle extras = fix.getExtras();
		// Province and city come from the fix's extras, empty if absent, whatever setAddrType
		// asked for; the Baidu client fills them only when the address type requests them.
		String province = extras == null ? "" : extras.getString("province", "");
		String city = extras == null ? "" : extras.getString("city", "");
		return new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(), province, city);
	}
}
