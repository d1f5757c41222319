/*
 * Static "about us" screen: it inflates its layout and fills a plain TextView and an MTextView
 * from two string resources, styling the second at size 13 in white. The swipe-back hook from
 * BaseActivity is left empty here.
 */
package com.lanvovio.app.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvovio.app.R;
import com.lanvovio.app.utils.LogUtils;
import com.lanvovio.app.views.MTextView;
import com.lanvovio.app.views.TitleBar;

public class AboutUsActivity extends BaseActivity {

	private final String TAG = "AboutUsActivity";

	private Activity activity;
	private View loadingView;
	private View emptyFailedView;
	private View infoView;
	private TitleBar titleBar;

	private TextView versionText;
	private MTextView contentText;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.debug(TAG, "onCreate");
		activity = this;
		// The layout must be set before bindViews, because findViewById needs the inflated views.
		setContentView(R.layout.activity_us);
		bindViews();
	}

	private void bindViews() {
		infoView = findViewById(R.id.layout_info);
		titleBar = (TitleBar) findViewById(R.id.tb_title);
		loadingView = findViewById(R.id.loading);
		emptyFailedView = findViewById(R.id.empty_failed);
		contentText = (MTextView) findViewById(R.id.tv_content);
		versionText = (TextView) findViewById(R.id.tv_version);
		// Text comes from resources, not the network, so the loading and empty views are only
		// bound here.
		String topString = getResources().getString(R.string.us_text_top);
		String endString = getResources().getString(R.string.us_text_end);
		versionText.setText(topString);
		contentText.setMText(endString);
		contentText.setTextSize(13);
		contentText.setTextColor(Color.WHITE);
	}

	@Override
	public void onDestroy() {
		LogUtils.debug(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onSwipeBack(int direction) {
	}
}
