package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocationListener: the callbacks a LocationClient reports
 * its fixes to.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
