/*
 * Collects free-text feedback and posts it, together with the stored user id, username and app
 * version display string, through a NetworkRequestTask parsed by MsgParser. A click on the submit
 * button runs submit, which validates the text, cancels any earlier task, starts the new one and
 * swaps the info panel for the loading view. The result goes to a FeedBackTaskListener built with
 * this activity, and the package-private hideLoading reverses the panel swap.
 */
package com.lanvovio.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvovio.app.R;
import com.lanvovio.app.http.NetworkRequestTask;
import com.lanvovio.app.http.RequestParams;
import com.lanvovio.app.http.ResultListener;
import com.lanvovio.app.parser.MsgParser;
import com.lanvovio.app.utils.CommonUtils;
import com.lanvovio.app.utils.LogUtils;
import com.lanvovio.app.utils.ToastUtils;
import com.lanvovio.app.utils.UserPrefs;
import com.lanvovio.app.views.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	Activity activity;
	Button submitButton;
	/**
	 * 反馈意见
	 */
	private EditText contentEdit;

	private View loadingView;

	/**
	 * 信息面板
	 */
	private View infoLayout;

	/**
	 * Set to true only after execute returns, and while it is true submit returns early, so
	 * repeated clicks send nothing. In this class it is cleared only when starting the request
	 * throws.
	 */
	boolean submitting = false;

	private TitleBar titleBar;

	private final String TAG = "FeedBackActivity";
	private NetworkRequestTask request;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.debug(TAG, "onCreate");

		activity = this;
		// The layout must be set before initViews, because every findViewById there searches this
		// content.
		setContentView(R.layout.activity_faceback);
		initViews();
		initListeners();
	}

	private void initViews() {
		infoLayout = findViewById(R.id.layout_info);
		titleBar = (TitleBar) findViewById(R.id.tb_title);
		loadingView = findViewById(R.id.loading);
		((TextView) loadingView.findViewById(R.id.tv_progress))
				.setText("提交中...");

		submitButton = (Button) findViewById(R.id.submit_btn);
		contentEdit = (EditText) findViewById(R.id.content_edit);

	}

	private void initListeners() {
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			submit();
		}
	}

	@Override
	protected void onSwipeBack(int direction) {

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		LogUtils.debug(TAG, "onDestroy");
		if (request != null) {
			request.cancel(true);
		}
		super.onDestroy();

	}

	private void submit() {
		String feedback = contentEdit.getText().toString().trim();

		// The text is trimmed first, so input of only spaces becomes an empty string and gets a
		// toast instead of a request. This check runs before the submitting guard, so empty input
		// is reported even while a request is in flight.
		if (TextUtils.isEmpty(feedback)) {
			ToastUtils.show(activity, "写点啥呗");
			return;
		}
		if (submitting) {
			return;
		}
		try {
			// Cancels any earlier task so only the newest request reports to callback.
			if (request != null) {
				request.cancel(true);
			}
			String username =  UserPrefs.getInstance()
					.getUsername();
			String userId =  UserPrefs.getInstance()
					.getUserId();
			String version = CommonUtils.getVersionDisplay(activity);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("uid", userId));
			nameValuePairs.add(new BasicNameValuePair("username", username));
			nameValuePairs.add(new BasicNameValuePair("content", feedback));
			nameValuePairs.add(new BasicNameValuePair("version", version));

			request = new NetworkRequestTask(activity, new MsgParser());
			request.setListener(callback);
			request.setData(Integer.valueOf(1));
			RequestParams params = new RequestParams();
			params.put("url",
					"http://api.example/rest/api/user/feedback/");
			params.put("httpmethod",
					"POST");
			request.setNameValuePairs(nameValuePairs);
			request.setParams(params);
			request.execute(params);
			// The flag and the loading view follow execute, so if anything above throws, the catch
			// leaves submitting false and the form stays visible.
			submitting = true;
			showLoading();
		} catch (Exception e) {
			e.printStackTrace();
			submitting = false;
		}
	}

	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		infoLayout.setVisibility(View.GONE);
	}

	final void hideLoading() {
		loadingView.setVisibility(View.GONE);
		infoLayout.setVisibility(View.VISIBLE);
	}

	ResultListener callback = new FeedBackTaskListener(this);

}
