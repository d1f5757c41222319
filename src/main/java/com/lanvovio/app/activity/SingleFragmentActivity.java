/*
 * Base for screens that hold one fragment in the container layout. Subclasses supply the fragment
 * through createFragment; it is created lazily on the first onResume and handed the shared title
 * bar. onCreate inflates the layout and finds the title bar before the base class's onCreate, then
 * applies pageTitle if it is set.
 */
package com.lanvovio.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.lanvovio.app.R;
import com.lanvovio.app.fragment.BaseFragment;
import com.lanvovio.app.utils.LogUtils;
import com.lanvovio.app.views.TitleBar;

public abstract class SingleFragmentActivity extends BaseActivity {
	public final String tag = "SingleFragmentActivity";
	public BaseFragment fragment;

	public abstract BaseFragment createFragment();

	public TitleBar titleBar;

	/**
	 * Acts only while no fragment is held: it pops the back stack, then replaces the container
	 * with the new fragment. Later resumes keep the existing fragment and only log whether it is
	 * detached.
	 */
	private void createBaseFragment() {
		if (fragment == null) {
			final FragmentManager fm = getSupportFragmentManager();
			fm.popBackStack();
			// Loads the fragment to the layout
			final FragmentTransaction transaction = fm.beginTransaction();
			fragment = createFragment();
			fragment.titleBar = titleBar;
			transaction.replace(R.id.container, fragment);
			transaction.commit();
		} else {
			LogUtils.debug(
					tag,
					"createBaseFragment is called and fragment detach:"
							+ fragment.isDetached());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.debug(tag, "onCreate");
		setContentView(R.layout.fragment_layout);

		titleBar = (TitleBar) findViewById(R.id.tb_title);
		initTitleBar();

		// pageTitle is read only after super.onCreate returns, so a value assigned during the base
		// onCreate is applied.
		super.onCreate(savedInstanceState);
		if (!TextUtils.isEmpty(pageTitle)) {
			titleBar.setMiddleText(pageTitle);
		}
	}

	/**
	 * Hook called after the title bar is found and before super.onCreate; empty by default.
	 */
	public void initTitleBar() {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		LogUtils.debug(tag, "onResume");
		// Called before super.onResume, so fragment is non-null by the log line that follows.
		createBaseFragment();
		LogUtils.debug(
				tag,
				"fragment is visable value:" + fragment.isVisible()
						+ "; isDetached:" + fragment.isDetached());
		super.onResume();
	}

	@Override
	protected void onSwipeBack(int direction) {

	}
}
