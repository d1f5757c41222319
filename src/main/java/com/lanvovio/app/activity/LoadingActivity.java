package com.lanvovio.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.lanvovio.app.R;

public class LoadingActivity extends Activity {
	private final String TAG = "LoadingActivity";
	Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		activity = this;
		jumpNext();
	}

	private void jumpNext() {
		// 通过Handler延迟机制
		new Handler().postDelayed(new LoadingToHomeTask(this), 1000);
	}
}
