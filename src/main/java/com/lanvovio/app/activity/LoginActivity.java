/*
 * Signs a user in by mobile number and password, then can fetch that user's profile. The two
 * requests share one task field and one listener. attemptLogin validates the form and calls login,
 * which posts the credentials tagged LOGIN_TAG. getUserInfo sends a GET tagged GET_INFO_TAG.
 * Results go to LoginTaskCallback. The loading, failed and info panels switch as requests start or
 * fail, and finishWithResult returns RESULT_OK to the caller.
 */
package com.lanvovio.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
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
import com.lanvovio.app.parser.LoginParser;
import com.lanvovio.app.parser.UserListParser;
import com.lanvovio.app.utils.CommonUtils;
import com.lanvovio.app.utils.LogUtils;
import com.lanvovio.app.utils.ToastUtils;
import com.lanvovio.app.utils.UserPrefs;
import com.lanvovio.app.views.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends Activity implements View.OnClickListener {
	private final String TAG = "LoginActivity";
	/**
	 * Each request sets its constant as both its data and its tag, marking which request a result
	 * belongs to.
	 */
	private final String GET_INFO_TAG = "req_type_getinfo";
	private final String LOGIN_TAG = "req_type_login";

	Activity activity;

	private EditText userEdit;
	private EditText passwordEdit;
	private TextView errorText;// 提示，纠错的
	private Button loginButton;
	private Button registerButton;

	private TitleBar titleBar;

	private View loadingView;
	private View failedView;
	private View infoView;

	boolean loggingIn = false;// 为true标识正在登录中,避免重复登录
	int isRegister = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		activity = this;

		Intent intent = getIntent();
		isRegister = intent.getIntExtra("isRegister", 0);

		titleBar = (TitleBar) findViewById(R.id.tb_title);

		loadingView = findViewById(R.id.loading);
		failedView = findViewById(R.id.empty_failed);
		failedView.setOnClickListener(this);
		infoView = findViewById(R.id.layout_info);

		// Set up the login form.
		userEdit = (EditText) findViewById(R.id.login_user_edit);
		passwordEdit = (EditText) findViewById(R.id.login_passwd_edit);

		errorText = (TextView) findViewById(R.id.login_user_text);
		errorText.setVisibility(View.GONE);
		loginButton = (Button) findViewById(R.id.login_btn);
		registerButton = (Button) findViewById(R.id.register_btn);

		registerButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);

		// The stored mobile is prefilled only when it is non-empty and passes isValidMobile;
		// otherwise the field stays blank.
		String mobile = UserPrefs.getInstance().getMobile();
		if (!TextUtils.isEmpty(mobile)) {
			if (CommonUtils.isValidMobile(mobile)) {
				userEdit.setText(mobile);
			}
		}

	}

	@Override
	public void onClick(View view) {
		if (view == loginButton) {
			attemptLogin();
		} else if (view == registerButton) {
			gotoRegister();
		} else if (view == failedView) {
			// Tapping the failed panel returns to the form so the user can try again.
			showInfo();
		}
	}

	/**
	 * Validates the login form and starts a login request. If a field is
	 * empty or the mobile number is invalid, an error is shown instead.
	 */
	private void attemptLogin() {
		// 清除错误提示信息
		errorText.setVisibility(View.GONE);
		// Store values at the time of the login attempt.
		String mobile = userEdit.getText().toString().trim();
		// Both values are trimmed, so input of only spaces is rejected and surrounding spaces in
		// the password are never sent.
		String password = passwordEdit.getText().toString().trim();

		if ("".equals(mobile) || "".equals(password)) {
			ToastUtils.show(activity, "帐号或者密码不能为空");
			return;
		}
		// An invalid number shows its error both inline and as a toast. The inline text is hidden
		// again at the start of the next attempt.
		if (!CommonUtils.isValidMobile(mobile)) {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText("不存在此号段");
			ToastUtils.show(activity, "不存在此号段");
			return;
		}
		login(mobile, password);
	}

	/**
	 * Its public void (View) signature is the form the android:onClick layout attribute requires.
	 */
	public void login_back(View view) {
		finish();
	}

	/**
	 * 跳转到注册
	 */
	public void gotoRegister() {
		Intent intent = new Intent();
		intent.setClass(activity, RegisterActivity.class);
		startActivity(intent);
	}

	final void onLoginOk() {
		// 登录成功通知调用者
		finishWithResult();
	}

	/**
	 * Receivers must match this exact action string; no extras are attached.
	 */
	public void sendLoginBroadcast() {
		Intent loginIntent = new Intent("com.lanvovio.app.broadcast_login_succ");
		activity.sendBroadcast(loginIntent);
	}

	@Override
	public void onDestroy() {
		LogUtils.debug(TAG, "onDestroy");
		// Cancels whichever request is current, so no result is delivered for it after the screen
		// is gone.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * Holds only the latest request. login cancels the previous one before replacing it, while
	 * getUserInfo replaces it without cancelling.
	 */
	private NetworkRequestTask loadTask;

	private void login(String mobile, String password) {
		// 判断是否在登录中
		if (loggingIn == false) {
			String url = "http://club.lanvovio.com/rest/api/user/login/";
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("username", mobile));
			pairs.add(new BasicNameValuePair("password", password));
			try {
				if (loadTask != null) {
					loadTask.cancel(true);
				}

				loadTask = new NetworkRequestTask(activity,
						new LoginParser());
				loadTask.setListener(listener);
				loadTask.setData(LOGIN_TAG);
				loadTask.setTag(LOGIN_TAG);
				RequestParams params = new RequestParams();
				params.put("url", url);
				params.put("httpmethod", "POST");
				loadTask.setNameValuePairs(pairs);
				loadTask.setParams(params);

				loadTask.execute(params);

				// loggingIn becomes true only after execute returns. If building or starting the
				// task throws, it stays false and the failed panel is shown.
				loggingIn = true;
				// 正在登录中
				showLoading();
			} catch (Exception e) {
				e.printStackTrace();
				loggingIn = false;
				showError();
			}
		}
	}

	/**
	 * Loads the profile for userId with a GET parsed by UserListParser. Unlike login, it has no
	 * in-progress guard.
	 */
	final void getUserInfo(String userId) {
		String url = String.format(
				"http://club.lanvovio.com/rest/api/app_user_info/list/id=%s",
				userId);

		try {
			loadTask = new NetworkRequestTask(activity,
					new UserListParser());
			loadTask.setListener(listener);
			loadTask.setData(GET_INFO_TAG);
			loadTask.setTag(GET_INFO_TAG);
			RequestParams params = new RequestParams();
			params.put("url", url);
			params.put("httpmethod", "GET");
			loadTask.setParams(params);

			loadTask.execute(params);

			showLoading();
		} catch (Exception e) {
			e.printStackTrace();
			showError();
		}
	}

	ResultListener listener = new LoginTaskCallback(this);

	final void finishWithResult() {
		// RESULT_OK is set before finish, so a caller that used startActivityForResult sees
		// success.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Like showLoading and showInfo, this leaves exactly one of the three panels visible.
	 */
	final void showError() {
		loadingView.setVisibility(View.GONE);
		failedView.setVisibility(View.VISIBLE);
		infoView.setVisibility(View.GONE);
	}

	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		failedView.setVisibility(View.GONE);
		infoView.setVisibility(View.GONE);
	}

	final void showInfo() {
		loadingView.setVisibility(View.GONE);
		failedView.setVisibility(View.GONE);
		infoView.setVisibility(View.VISIBLE);
	}

}
