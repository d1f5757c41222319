package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption: the app's location settings. The
 * stand-in LocationClient always reads the last GPS fix, then the last network fix, so of these
 * settings only the scan span changes what it does.
 */
public class LocationClientOption {

	public static final int GpsFirst = 1;
	public static final int NetWorkFirst = 2;

	/**
	 * Ignored here; the Baidu option keeps it.
	 */
	public void setOpenGps(boolean openGps) {
	}

	public void setProdName(String prodName) {
	}

	int scanSpan;

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
	}

	public void setAddrType(String addrType) {
	}

	public void setPriority(int priority) {
	}
}
