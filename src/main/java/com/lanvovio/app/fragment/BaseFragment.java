/*
 * Base fragment that reports resume and pause to Umeng analytics and manages one Baidu
 * LocationClient for its subclasses. startLocationIfNeeded creates and starts the client, and
 * stopLocation, which onDestroy also calls, unregisters and drops it. Fixes come back through the
 * LocationListenerAdapter made in the constructor, which calls onLocationReceived and
 * onPoiReceived. Subclasses override those hooks to react.
 */
package com.lanvovio.app.fragment;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lanvovio.app.views.TitleBar;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
	private LocationClient locationClient;
	/**
	 * Created once per fragment and reused by every client that startLocation creates, so register
	 * and unregister always pass the same object.
	 */
	private LocationListenerAdapter locationListener;
	private BroadcastReceiver receiver;
	public TitleBar titleBar;
	private boolean initialized = false;
	private boolean viewDestroyed;

	public BaseFragment() {
		locationListener = new LocationListenerAdapter(this);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (initialized) {
			initialized = false;
		}
		viewDestroyed = false;
		super.onViewCreated(view, savedInstanceState);
	}

	public void onDestroyView() {
		viewDestroyed = true;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		viewDestroyed = true;
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		receiver = null;
		// Releases the location client so its callbacks stop reaching a destroyed fragment.
		stopLocation();
		super.onDestroy();
	}

	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume and onPause must stay paired, so any override has to call super
		// in both.
		MobclickAgent.onResume(getActivity());
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

	private void startLocation() {
		// The application context lets the client avoid holding the activity. getActivity() must
		// be non-null here, so this runs only while the fragment is attached.
		locationClient = new LocationClient(getActivity()
				.getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setProdName("com.lanvovio.app");
		option.setScanSpan(0);
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		option.setPriority(LocationClientOption.NetWorkFirst);
		option.setPriority(LocationClientOption.GpsFirst);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	/**
	 * The null check keeps at most one running client. After stopLocation sets it back to null,
	 * the next call builds a fresh one.
	 */
	public void startLocationIfNeeded() {
		if (locationClient == null) {
			startLocation();
		}
	}

	public void stopLocation() {
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
			locationClient = null;
		}
	}

	/**
	 * Default hooks do nothing. LocationListenerAdapter calls onLocationReceived even when the
	 * location is null.
	 */
	public void onLocationReceived(BDLocation location) {

	}

	public void onPoiReceived(BDLocation location) {

	}
}
