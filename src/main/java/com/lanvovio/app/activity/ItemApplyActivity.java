/*
 * Collects a recipient's name, phone, address and postcode for one item and posts them as a
 * free-trial application. onCreate reads the item id and name from the launching intent and binds
 * the form. It sets the delivery mode once through updateMode. If no user is logged in, it opens
 * LoginActivity and closes itself. A submit click runs checkInput, which validates the fields and
 * then calls submitApply. submitApply builds the POST body and starts a NetworkRequestTask that
 * reports to responseListener. While the request runs, only the loading panel shows; showContent
 * brings the form back, and sendApplySuccess broadcasts the applied id.
 */
package com.lanvovio.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvovio.app.R;
import com.lanvovio.app.AppConfig;
import com.lanvovio.app.model.User;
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

public class ItemApplyActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = "ItemApplyActivity";

	Activity activity;

	private View loadingView;
	private View emptyFailedView;
	private View layoutInfo;
	private TextView progressText;

	private EditText nameEdit;
	private EditText addressEdit;
	private EditText phoneEdit;
	private EditText postcodeEdit;
	private RadioGroup modeGroup;
	private Button submitButton;

	String itemId = "";
	private String itemName = "";
	private TitleBar titleBar;

	/**
	 * Value sent as the "mode" field: updateMode sets "1" when the self option is checked and "0"
	 * otherwise.
	 */
	String mode = "1";

	RadioGroup.OnCheckedChangeListener modeChangeListener = new ItemApplyCheckListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_itemapply);
		activity = this;

		itemId = getIntent().getStringExtra("id");
		itemName = getIntent().getStringExtra("name");

		titleBar = (TitleBar) findViewById(R.id.tb_title);

		loadingView = findViewById(R.id.loading);
		emptyFailedView = findViewById(R.id.empty_failed);
		layoutInfo = findViewById(R.id.layout_info);
		progressText = (TextView) findViewById(R.id.text_progressBar);

		nameEdit = (EditText) findViewById(R.id.edit_name);
		addressEdit = (EditText) findViewById(R.id.edit_address);
		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		postcodeEdit = (EditText) findViewById(R.id.edit_postcode);
		modeGroup = (RadioGroup) findViewById(R.id.rg_mode);

		RadioButton selfButton = (RadioButton) modeGroup
				.findViewById(R.id.mode_self);
		// The self option is disabled, so the user can't toggle it; its checked state is whatever
		// the layout gives it.
		selfButton.setEnabled(false);

		// Gives mode its value before any submit can happen.
		updateMode();

		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);

		UserPrefs pref = UserPrefs.getInstance();
		// Without a login, the login screen opens and this screen finishes at once, so the form is
		// not kept open behind it.
		if (pref.isLoggedIn() == false) {
			ToastUtils.showResource(this, R.string.tip_text_login);
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivityForResult(loginIntent, 100);
			this.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This method only logs; 100 is the request code used by both login launches in this
		// class.
		LogUtils.info(TAG, "requestCode=" + requestCode + ",resultCode="
				+ resultCode);
	}

	private void updateMode() {
		RadioButton selfButton = (RadioButton) modeGroup
				.findViewById(R.id.mode_self);
		if (selfButton.isChecked()) {
			mode = "1";
		} else {
			mode = "0";
		}
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			checkInput();
		}
	}

	/**
	 * Checks name, then phone presence, then phone format via CommonUtils.isValidMobile, then
	 * address, and stops at the first failure with a toast. Values are trimmed, so a field of only
	 * spaces counts as empty. The postcode is optional. submitApply reads all fields again rather
	 * than reusing these locals.
	 */
	private void checkInput() {
		String phone = phoneEdit.getText().toString().trim();
		String name = nameEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		String code = postcodeEdit.getText().toString().trim();
		if ("".equals(name)) {
			ToastUtils.show(activity, "姓名不能为空");
			return;
		}
		if ("".equals(phone)) {
			ToastUtils.show(activity, "手机号不能为空");
			return;
		}
		if (!CommonUtils.isValidMobile(phone)) {
			ToastUtils.show(activity, "不存在此号段");
			return;
		}
		if ("".equals(address)) {
			ToastUtils.show(activity, "地址码不能为空");
			return;
		}

		submitApply();
	}

	@Override
	protected void onSwipeBack(int direction) {

	}

	@Override
	public void onDestroy() {
		LogUtils.debug(TAG, "onDestroy");
		super.onDestroy();
	}

	private void submitApply() {
		UserPrefs pref = UserPrefs.getInstance();
		// Login is checked again at submit time; without one, login opens and nothing is posted.
		if (pref.isLoggedIn() == false) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivityForResult(loginIntent, 100);
		} else {
			String url = "http://club.lanvovio.com/rest/api/freetry_apply/insert/";
			try {
				String phone = phoneEdit.getText().toString().trim();
				String name = nameEdit.getText().toString().trim();
				String address = addressEdit.getText().toString().trim();
				String code = postcodeEdit.getText().toString().trim();

				// These pairs are the POST body: pid is the intent's "id" extra, and uid and
				// username come from the stored user.
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				User user = UserPrefs.getInstance().getUser();
				String uid = user.getUserid();
				String uname = user.getUsername();
				pairs.add(new BasicNameValuePair("pid", itemId));
				pairs.add(new BasicNameValuePair("uid", uid));
				pairs.add(new BasicNameValuePair("username", uname));
				pairs.add(new BasicNameValuePair("truename", name));
				pairs.add(new BasicNameValuePair("tel", phone));
				pairs.add(new BasicNameValuePair("postcode", code));
				pairs.add(new BasicNameValuePair("address", address));
				pairs.add(new BasicNameValuePair("mode", mode));

				String province = AppConfig.getInstance().getProvince();
				String city = AppConfig.getInstance().getCity();
				// Province and city are sent together or not at all: if either fails
				// isValidString, neither is added.
				if (CommonUtils.isValidString(province)
						&& CommonUtils.isValidString(city)) {
					pairs.add(new BasicNameValuePair("province", province));
					pairs.add(new BasicNameValuePair("city", city));
				}

				// The task reports to the responseListener field and carries "1" as both data and
				// tag.
				NetworkRequestTask loadTask = new NetworkRequestTask(activity,
						new MsgParser());
				loadTask.setListener(responseListener);
				loadTask.setData("1");
				loadTask.setTag("1");
				RequestParams params = new RequestParams();
				params.put("url", url);
				params.put("httpmethod", "POST");

				loadTask.setNameValuePairs(pairs);
				loadTask.setParams(params);

				loadTask.execute(params);

				// The loading panel appears only after execute returns. If building or starting
				// the task throws, the form stays visible and a failure toast is shown instead.
				progressText.setText("领取中，稍等...");
				showLoading();
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(activity, "领取失败！");
			}
		}
	}

	/**
	 * Field initializers run at construction, so this listener exists before onCreate and before
	 * any task is started.
	 */
	ResultListener responseListener = new ItemApplyTaskCallback(this);

	/**
	 * Any receiver must match this exact action string and read the applied item from the "id"
	 * extra.
	 */
	public void sendApplySuccess(String id) {
		Intent successIntent = new Intent("com.lanvovio.app.broadcast_apply_succ");
		successIntent.putExtra("id", id);
		activity.sendBroadcast(successIntent);
	}

	/**
	 * The loading, failed and form panels are exclusive: exactly one is visible at a time.
	 */
	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		emptyFailedView.setVisibility(View.GONE);
		layoutInfo.setVisibility(View.GONE);
	}

	/**
	 * Reverses showLoading by making the form the only visible panel.
	 */
	final void showContent() {
		loadingView.setVisibility(View.GONE);
		emptyFailedView.setVisibility(View.GONE);
		layoutInfo.setVisibility(View.VISIBLE);
	}

}
