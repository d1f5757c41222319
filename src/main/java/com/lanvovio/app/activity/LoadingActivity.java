/*
 * Splash screen that shows its layout and, 1000 ms after onCreate, runs LoadingToHomeTask through
 * a Handler on the main thread.
 */
package com.lanvovio.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.lanvovio.app.R;

public class LoadingActivity extends Activity {
	private final String TAG = "LoadingActivity";
	Activity activity;
	/**
	 * Kept as a field so onDestroy can clear the same queue the delayed task was posted to.
	 */
	private final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		activity = this;
		jumpNext();
	}

	private void jumpNext() {
		// 通过Handler延迟机制
		handler.postDelayed(new LoadingToHomeTask(this), 1000);
	}

	@Override
	protected void onDestroy() {
		// Back during the wait leaves the app without opening the home screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
