/*
 * Accelerometer listener that calls the Refreshable each time a reading passes the shake
 * threshold. start registers it with the sensor service and stop unregisters it; a started
 * detector keeps receiving readings until stop is called.
 */
package com.lanvovio.app.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测：任一轴加速度超过17（同SensorActivity）即回调refresh()
 */
public class ShakeDetector implements SensorEventListener {
	private SensorManager sensorManager;
	private Refreshable listener;

	public ShakeDetector(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setOnShakeListener(Refreshable listener) {
		this.listener = listener;
	}

	public void start() {
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		// Readings are in m/s². A phone at rest shows about 9.8 on one axis, below 17, so only a
		// sharp movement passes. Each passing reading calls refresh, so one shake can trigger
		// several calls. With no listener set, readings are dropped.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER && listener != null
				&& (Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17 || Math.abs(values[2]) > 17)) {
			listener.refresh();
		}
	}
}
