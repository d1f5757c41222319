/*
 * Shows a web page, built from the stored birthday, in a ProgressWebView under a TitleBar, with a
 * failure view shown in its place when there is no network. Arguments give the title. After the
 * view is created the page loads only for a logged-in user; otherwise needsReload is set and
 * loading waits for a later loadPage call. TitleBarListener and onBackPressed can both step back
 * through web history.
 */
package com.lanvovio.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.lanvovio.app.R;
import com.lanvovio.app.activity.HomeActivity;
import com.lanvovio.app.utils.HttpUtil;
import com.lanvovio.app.utils.LogUtils;
import com.lanvovio.app.utils.UserPrefs;
import com.lanvovio.app.views.ProgressWebView;
import com.lanvovio.app.views.TitleBar;

public class WebViewFragment extends BaseFragment {
	ProgressWebView webView;
	TitleBar pageTitleBar;
	private View emptyFailedView;

	private String url;
	private String title;

	public boolean needsReload = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.debug("WebViewFragment", "onCreate");

		// Without arguments, url and title stay null and the title bar is given a null middle
		// text.
		Bundle bundle = getArguments();
		if (bundle != null) {
			url = bundle.getString("reqUrl");
			title = bundle.getString("name");
		}
	}

	@Override
	public void onDestroy() {
		LogUtils.debug("WebViewFragment", "onDestroy");
		super.onDestroy();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.debug("WebViewFragment", "onCreateView");
		View v = inflater.inflate(R.layout.fragment_webview, container, false);

		pageTitleBar = (TitleBar) v.findViewById(R.id.tb_title);
		emptyFailedView = v.findViewById(R.id.empty_failed);
		webView = (ProgressWebView) v.findViewById(R.id.webview);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		// Wide viewport with overview mode zooms the page out to the screen width; the initial
		// scale is a percentage, so 25 starts at a quarter size.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewFragmentClient(this));
		webView.setInitialScale(25);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		LogUtils.debug("WebViewFragment", "onViewCreated");
		super.onViewCreated(view, savedInstanceState);
		setupTitleBar();
		bindRetry();

		if (!UserPrefs.getInstance().isLoggedIn()) {
			// Nothing is loaded without a login; the flag records that a load is still owed.
			needsReload = true;
		} else {
			loadPage();
			needsReload = false;
		}
	}

	private void bindRetry() {
		emptyFailedView.setOnClickListener(new EmptyClickListener(this));
	}

	public void setupTitleBar() {
		pageTitleBar.setMiddleText(title);
		pageTitleBar.setBarClickListener(new TitleBarListener(this));
	}

	public void loadPage() {
		if (!HttpUtil.isNetworkAvailable(getActivity())) {
			// Offline: the failure view replaces the web view with the network_error text, and
			// needsReload keeps its value.
			emptyFailedView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);

			TextView textView = (TextView) emptyFailedView
					.findViewById(R.id.tv_fail);
			textView.setText(getString(R.string.network_error));
		} else {
			long birthdayTimestamp = UserPrefs.getInstance().getBirthday();
			// Milliseconds become whole seconds by integer division, e.g. 1999 ms gives 1.
			String birthday = birthdayTimestamp / 1000L + "";
			String reqUrl = String
					.format("http://api.example/rest/index.php?c=remind&a=index&birthday=%s",
							birthday);

			LogUtils.info("WebViewFragment", "reqUrl=" + reqUrl);

			emptyFailedView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.loadUrl(reqUrl);
			// Cleared only once a load has started.
			needsReload = false;
		}
	}

	public void clearHistory() {
		// Needs a created view; webView is null before onCreateView.
		webView.clearHistory();
	}

	/**
	 * Always returns true, so the back press is consumed here. It either goes back in web history
	 * or calls HomeActivity.exitOnDoubleBack.
	 */
	public boolean onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else if (getActivity() instanceof HomeActivity) {
			((HomeActivity) getActivity()).exitOnDoubleBack();
		}
		return true;
	}
}
