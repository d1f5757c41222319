/*
 * Watches the accelerometer while the screen is in the foreground and treats a strong jolt as a
 * shake. When any axis exceeds 17 in magnitude, it logs the three values, sets the tip text and
 * vibrates for 500 ms. The listener is registered in onResume and removed in onPause, so no events
 * arrive while the screen is paused.
 */
package com.lanvovio.app.activity;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.widget.TextView;

import com.lanvovio.app.R;

public class SensorActivity extends Activity implements SensorEventListener {
	TextView shakeTipText = null;
	SensorManager sensorManager = null;
	Vibrator vibrator = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_example);
		this.shakeTipText = (TextView) findViewById(R.id.tv_release_tip);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * Accuracy changes are ignored.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// The threshold is tested per axis, not on the combined vector. Readings (3, 12, 12) do
		// not trigger even though their combined magnitude is about 17.2, while (0, -18, 0) does.
		int type = event.sensor.getType();
		float[] values = event.values;
		if (type == Sensor.TYPE_ACCELEROMETER) {
			if ((Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17 || Math
					.abs(values[2]) > 17)) {
				Log.d("sensor ", "============ values[0] = " + values[0]);
				Log.d("sensor ", "============ values[1] = " + values[1]);
				Log.d("sensor ", "============ values[2] = " + values[2]);
				shakeTipText.setText("摇一摇");
				vibrator.vibrate(500);
			}

		}
	}

}
