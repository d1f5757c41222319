/*
 * Displays a web page whose URL and title come from the launching intent. onCreate reads the
 * extras, finds the views and configures the WebView (zoom, wide viewport, overview mode,
 * JavaScript and a custom client). It then sets up the title bar, wires the failure view and loads
 * the page. When offline, loadPage shows the failure view with a network-error message instead of
 * the WebView. Back presses walk the WebView's history before leaving the screen.
 */
package com.lanvovio.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvovio.app.R;
import com.lanvovio.app.utils.HttpUtil;
import com.lanvovio.app.utils.LogUtils;
import com.lanvovio.app.views.TitleBar;

public class WebViewActivity extends BaseActivity{
	private final String TAG = "ItemInfoActivity";
	private TitleBar titleBar;
	private View emptyView;
	WebView webView;
	private String reqUrl;
	private String pageName;
	Activity activity;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.debug(TAG, "onCreate");
		activity = this;
		setContentView(R.layout.activity_webview);
		// Order matters: the extras are read before the title bar uses pageName, and the views are
		// found before anything touches titleBar, emptyView or webView.
		readIntentExtras();
		initViews();
		setupTitleBar();
		setupEmptyViewClick();
		refreshPage();
	}
	
	public void readIntentExtras(){
		this.reqUrl = getIntent().getStringExtra("reqUrl");
		this.pageName = getIntent().getStringExtra("name");
	}
	
	public void setupTitleBar(){
		titleBar.setMiddleText(pageName);
		titleBar.setBarClickListener(new WebViewActionListener(this));
	}

	
	private void refreshPage() {
		loadPage();
	}
	private void setupEmptyViewClick() {
		emptyView.setOnClickListener(new WebViewClickListener(this));
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.tb_title);

		webView = (WebView) findViewById(R.id.webview);
		emptyView =  findViewById(R.id.empty_failed);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true); 
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 
		webSettings.setLoadWithOverviewMode(true); 
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewUrlClient(this));

	}

	/**
	 * After each call exactly one of emptyView and webView is visible; the URL is loaded only when
	 * a network is available.
	 */
	public void loadPage() {
		LogUtils.info(TAG, "mReqUrl=" + reqUrl);
		if (!HttpUtil.isNetworkAvailable(activity)) {
			emptyView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			((TextView) this.emptyView.findViewById(R.id.tv_fail))
					.setText(getString(R.string.network_error));
			return;
		}
		emptyView.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		webView.loadUrl(reqUrl);
	}

	/**
	 * Back steps through the WebView's history while there is any; once it cannot go back, the key
	 * falls to the superclass's handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null)
				&& (webView.canGoBack())) {
			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onSwipeBack(int direction) {
		
	}

}
