/*
 * Shake-to-search screen. Each view creates a ShakeDetector whose ShakeListener, on a shake, stops
 * detection, switches the image and text to the searching state, runs startShakeAnimation,
 * vibrates and posts ShakeDelayRunnable; 2000 ms later that runnable cancels the vibration,
 * restarts detection if the view still exists and switches a HomeActivity host to fragment 21.
 * shaker and vibrator are package-private for those helpers. Detection stops in both onDestroyView
 * and onDestroy.
 */
package com.lanvovio.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvovio.app.R;
import com.lanvovio.app.activity.ShakeDetector;
import com.lanvovio.app.utils.LogUtils;

public class ShakeFragment extends BaseFragment {

	ShakeDetector shaker;
	Vibrator vibrator;

	private ImageView shakeImage;
	private ImageView shakeBgImage;
	private TextView shakeText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.debug("ShakeFragment", "onCreateView");
		View v = inflater.inflate(R.layout.fragment_shake, container, false);
		initViews(v);

		// initViews has to run first: setShakeState below needs the image and text views, and a
		// shake uses vibrator.
		createShakeDetector();
		startShaking();

		setShakeState(false);
		return v;
	}

	@Override
	public void onDestroy() {
		stopShaking();
		LogUtils.debug("ShakeFragment", "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onResume() {
		LogUtils.info("ShakeFragment", "onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		LogUtils.info("ShakeFragment", "onPause");
		super.onPause();
	}

	@Override
	public void onStart() {
		LogUtils.info("ShakeFragment", "onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		LogUtils.info("ShakeFragment", "onStop");
		super.onStop();
	}

	private void createShakeDetector() {
		// Left null when not attached; startShaking and stopShaking skip a null detector.
		if (getActivity() != null) {
			shaker = new ShakeDetector(getActivity());
			shaker.setOnShakeListener(new ShakeListener(this));
		}
	}

	public void setShakeState(boolean searching) {
		if (searching) {
			shakeText.setText(R.string.text_shake_search);
			shakeImage.setImageResource(R.drawable.yaoyao_kuang);
		} else {
			shakeImage.setImageResource(R.drawable.yaoyao_hand);
			shakeText.setText(R.string.text_shake);
		}
	}

	void updateTitle(boolean showProgress) {
		if (titleBar != null) {
			if (showProgress) {
				// Only acts when titleBar, inherited from BaseFragment, is non-null.
				titleBar.setTitleRight2(7);
			} else {
				titleBar.clearRightFrame2();
			}
		}
	}

	private void initViews(View v) {
		// Taken from the application context rather than the activity.
		vibrator = (Vibrator) getActivity().getApplication().getSystemService(
				Context.VIBRATOR_SERVICE);

		shakeImage = (ImageView) v.findViewById(R.id.shakeImg);
		shakeBgImage = (ImageView) v.findViewById(R.id.shakeBgImg);
		shakeText = (TextView) v.findViewById(R.id.tv_shake);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		LogUtils.debug("ShakeFragment", "onViewCreated");
		super.onViewCreated(view, savedInstanceState);
	}

	public void startShakeAnimation() {
		AnimationSet animationSet = new AnimationSet(true);

		// The first translation moves the background from 0 to -10% of its width over 2000 ms; the
		// second, starting at 2000 ms, runs from 0 to +10% over 1000 ms.
		TranslateAnimation translateAnimation1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-0.1f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		translateAnimation1.setDuration(2000);

		TranslateAnimation translateAnimation2 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.1f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		translateAnimation2.setDuration(1000);
		translateAnimation2.setStartOffset(2000);

		animationSet.addAnimation(translateAnimation1);
		animationSet.addAnimation(translateAnimation2);

		shakeBgImage.startAnimation(animationSet);

		Animation.AnimationListener listener = new ShakeAnimationListener(this);
		// ShakeAnimationListener is attached to the later translation, the one that ends last at
		// 3000 ms.
		translateAnimation2.setAnimationListener(listener);
	}

	public void vibrate() {
		// The pattern starts with an off time: wait 500 ms, vibrate 200 ms, pause 500 ms, vibrate
		// 200 ms; repeat index -1 plays it once.
		long[] p = { 500, 200, 500, 200 };
		vibrator.vibrate(p, -1);
	}

	@Override
	public void onDestroyView() {
		LogUtils.debug("ShakeFragment", "onDestroyView");
		stopShaking();
		super.onDestroyView();
	}

	public void startShaking() {
		if (shaker != null) {
			shaker.start();
		}
	}

	public void stopShaking() {
		if (shaker != null) {
			shaker.stop();
		}
	}

}
