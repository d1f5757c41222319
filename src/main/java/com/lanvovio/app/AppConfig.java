/*
 * Application subclass that stores itself in a static field when created, starts the image loader
 * and the traffic monitor, and holds the last location fix. BaseLocationListener writes that fix
 * through the setters and screens read it back through the getters.
 */
package com.lanvovio.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.lanvovio.app.net.TrafficMonitor;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: holds the context, the version code and the last location fix.
 */
public class AppConfig extends Application {

	/**
	 * Null until onCreate runs, so getInstance returns null if called before then.
	 */
	private static AppConfig instance;

	/**
	 * Latitude and longitude stay 0.0, and province and city stay null, until the first fix is
	 * stored.
	 */
	private double latitude;
	private double longitude;
	private String province;
	private String city;

	public static AppConfig getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the image loader and traffic monitor start, so code reached from those calls
		// already finds the instance.
		instance = this;

		// 图片加载
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		// 流量统计
		TrafficMonitor.start(this);
	}

	public Context getContext() {
		return getApplicationContext();
	}

	public int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A failed package lookup gives 0, which callers can't tell apart from a real version
			// code of 0.
			return 0;
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
