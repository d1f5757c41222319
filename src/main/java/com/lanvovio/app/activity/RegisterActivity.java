/*
 * Drives the registration screen. The user asks for a verification code for a phone number, then
 * submits phone, password and code. Optional profile choices (mother status, baby gender,
 * birthday, reminder switch) are collected into a shared User. Both network calls go through
 * NetworkRequestTask with the same requestListener and are told apart by the request-type string
 * set as each task's data and tag. While a request runs, the loading view replaces the info
 * layout; if a request cannot be started, the failed view is shown instead.
 */
package com.lanvovio.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanvovio.app.R;
import com.lanvovio.app.http.NetworkRequestTask;
import com.lanvovio.app.http.RequestParams;
import com.lanvovio.app.http.ResultListener;
import com.lanvovio.app.model.User;
import com.lanvovio.app.parser.LoginParser;
import com.lanvovio.app.parser.MsgParser;
import com.lanvovio.app.utils.CommonUtils;
import com.lanvovio.app.utils.DateUtils;
import com.lanvovio.app.utils.LogUtils;
import com.lanvovio.app.utils.ToastUtils;
import com.lanvovio.app.utils.UserPrefs;
import com.lanvovio.app.views.SwitchButton;
import com.lanvovio.app.views.TitleBar;
import com.lanvovio.app.views.WheelDateTimePopup;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterActivity extends Activity implements
        View.OnClickListener {
    private final String TAG = "LoginActivity";

    /**
     * Request-type markers stored as each task's data and tag, so the shared result listener can
     * tell a registration reply from a verification-code reply.
     */
    private final String regRequestType = "req_type_reg";
    private final String verifyRequestType = "req_type_verify";
    private final String updateRequestType = "req_type_updte";

    /**
     * Holds this activity; used as the Context for toasts, tasks, the date popup and broadcasts.
     */
    Activity activity;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private TextView errorText;
    private TextView progressText;
    private TitleBar titleBar;
    private Button registerButton;
    private Button verifyButton;
    private TextView motherTab1;
    private TextView motherTab2;
    private TextView maleTab;
    private TextView femaleTab;
    private View birthLayout;
    private TextView birthText;
    private TextView birthTitle;
    private View loadingView;
    private View failedView;
    private View infoLayout;
    private EditText verifyCodeEdit;
    View userInfoLayout;
    private SwitchButton remindSwitch;

    private ToggleButton userInfoToggle;
    View genderLayout;
    /**
     * Profile values collected on this screen; written by the tab and switch listeners and read
     * when the birthday text and reminder code are refreshed.
     */
    final User user = new User();

    /**
     * One listener instance shared by all four mother/gender tabs.
     */
    View.OnClickListener tabClickListener = new RegisterClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        activity = this;

        titleBar = (TitleBar) findViewById(R.id.tb_title);
        loadingView = findViewById(R.id.loading);
        failedView = findViewById(R.id.empty_failed);
        infoLayout = findViewById(R.id.layout_info);

        phoneEdit = (EditText) findViewById(R.id.login_user_edit);
        passwordEdit = (EditText) findViewById(R.id.login_passwd_edit);
        errorText = (TextView) findViewById(R.id.login_user_text);
        // The inline error line stays hidden until a phone number fails the format check.
        errorText.setVisibility(View.GONE);
        progressText = (TextView) findViewById(R.id.text_progressBar);

        registerButton = (Button) findViewById(R.id.register_btn);
        registerButton.setOnClickListener(this);

        verifyButton = (Button) findViewById(R.id.getVerifyCode_btn);
        verifyButton.setOnClickListener(this);
        verifyCodeEdit = (EditText) findViewById(R.id.verify_code_edit);

        userInfoLayout = findViewById(R.id.layout_user_info);
        // Optional profile fields start hidden.
        userInfoLayout.setVisibility(View.GONE);

        userInfoToggle = (ToggleButton) findViewById(R.id.tgl_on_off);
        userInfoToggle.setOnCheckedChangeListener(
                new RegisterVisibilityListener(this));

        motherTab1 = (TextView) findViewById(R.id.mother_1);
        motherTab2 = (TextView) findViewById(R.id.mother_2);
        genderLayout = findViewById(R.id.layout_baby_gender);
        maleTab = (TextView) findViewById(R.id.baby_gender_male);
        femaleTab = (TextView) findViewById(R.id.baby_gender_female);

        motherTab1.setOnClickListener(tabClickListener);
        motherTab2.setOnClickListener(tabClickListener);
        maleTab.setOnClickListener(tabClickListener);
        femaleTab.setOnClickListener(tabClickListener);

        birthLayout = findViewById(R.id.sl_birth);
        birthText = (TextView) findViewById(R.id.tv_birth);
        birthTitle = (TextView) findViewById(R.id.birth_title);

        birthLayout.setOnClickListener(this);

        remindSwitch = (SwitchButton) findViewById(R.id.swbtn_remind);
        // The reminder switch starts from the stored user-guide flag. updateRemind copies that
        // state into the user before the listener is attached, so the user holds a remind value
        // even if the switch is never touched.
        final boolean isRemind = UserPrefs.getInstance().isUserGuide();

        LogUtils.info(TAG, "default isRemind= " + isRemind);

        remindSwitch.setChecked(isRemind);
        updateRemind(isRemind);
        remindSwitch.setOnCheckedChangeListener(new RegisterRemindListener(this));
        // Runs last, so every tab and birthday view it restyles has already been looked up.
        initDefaults();
    }

    /**
     * Remind is kept as a string code: "1" when checked, "0" otherwise; saveUserSettings later
     * compares it with "1".
     */
    void updateRemind(final boolean isChecked) {
        if (isChecked) {
            user.setRemind("1");
        } else {
            user.setRemind("0");
        }
    }

    /**
     * Styles the mother-status pair as a two-way toggle. The chosen tab gets the rounded
     * whiteboard background, grey text and the active selection icon; the other loses its
     * background and gets white text and the plain icon. Any id other than mother_1 selects the
     * second tab.
     */
    void updateMotherTab(int id) {
        if (id == R.id.mother_1) {
            this.motherTab1.setBackgroundResource(R.drawable.round_corner_left_btn_whiteboard_bg);
            this.motherTab2.setBackgroundDrawable(null);
            this.motherTab1.setTextColor(getResources().getColor(R.color.main_grey_color));
            this.motherTab2.setTextColor(getResources().getColor(R.color.white_color));
            this.motherTab1.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.i_sel_act),
                    null, null, null);
            this.motherTab2.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.i_sel), null, null, null);
        } else {
            this.motherTab1.setBackgroundDrawable(null);
            this.motherTab2.setBackgroundResource(R.drawable.round_corner_right_btn_whiteboard_bg);
            this.motherTab1.setTextColor(getResources().getColor(R.color.white_color));
            this.motherTab2.setTextColor(getResources().getColor(R.color.main_grey_color));
            this.motherTab1.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.i_sel), null, null, null);
            this.motherTab2.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.i_sel_act),
                    null, null, null);
        }
    }

    /**
     * Same two-way styling as updateMotherTab, applied to the gender pair; any id other than
     * baby_gender_male selects the female tab.
     */
    final void updateBabyGenderTab(int id) {
        if (id == R.id.baby_gender_male) {
            this.maleTab.setBackgroundResource(R.drawable.round_corner_left_btn_whiteboard_bg);
            this.femaleTab.setBackgroundDrawable(null);
            this.maleTab.setTextColor(getResources().getColor(R.color.main_grey_color));
            this.femaleTab.setTextColor(getResources().getColor(R.color.white_color));
            this.maleTab.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.i_sel_act),
                    null, null, null);
            this.femaleTab.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.i_sel), null, null, null);
        } else {
            this.maleTab.setBackgroundDrawable(null);
            this.femaleTab.setBackgroundResource(R.drawable.round_corner_right_btn_whiteboard_bg);
            this.maleTab.setTextColor(getResources().getColor(R.color.white_color));
            this.femaleTab.setTextColor(getResources().getColor(R.color.main_grey_color));
            this.maleTab.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.i_sel), null, null, null);
            this.femaleTab.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.i_sel_act),
                    null, null, null);
        }
    }

    /**
     * Starts the form as status 3 with gender "1", matching the first tab of each pair. It also
     * shows the gender row that status 3 uses.
     */
    private void initDefaults() {
        genderLayout.setVisibility(View.VISIBLE);
        user.setStatus(3);
        user.setGender("1");
        updateMotherTab(R.id.mother_1);
        updateBabyGenderTab(R.id.baby_gender_male);
        refreshBirthText();
        LogUtils.info(TAG, "MotherStatus = " + user.getStatus()
                + ",Gender = " + user.getGender());
    }

    /**
     * Dispatches by identity against the three views registered with this listener; the tabs use
     * their own listener, so they never reach here.
     */
    @Override
    public void onClick(View v) {
        if (v == verifyButton) {
            verifyPhoneNumber();
        } else if (v == registerButton) {
            submitRegistration();
        } else if (v == birthLayout) {
            pickBirthday();
        }
    }

    /**
     * Checks the phone field before asking for a code. An empty value only shows a toast; an
     * invalid one also shows the inline error; only a valid number sends the request.
     */
    private void verifyPhoneNumber() {
        errorText.setVisibility(View.GONE);

        String mobile = phoneEdit.getText().toString().trim();
        if ("".equals(mobile)) {
            ToastUtils.show(activity, "手机号不能为空");
        } else {
            if (CommonUtils.isValidMobile(mobile)) {
                sendVerifyCode(mobile);
            } else {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("不存在此号段");
                ToastUtils.show(activity, "不存在此号段");
            }
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure: empty phone or password, then
     * empty code, then phone format. Only when all pass is the register request sent. Example: a
     * valid phone with an empty code shows the code toast and never reaches the format check.
     */
    private void submitRegistration() {
        errorText.setVisibility(View.GONE);
        String mobile = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String verifyCode = verifyCodeEdit.getText().toString().trim();

        if ("".equals(mobile) || "".equals(password)) {
            ToastUtils.show(activity, "手机号或者密码不能为空");
            return;
        }

        if ("".equals(verifyCode)) {
            ToastUtils.show(activity, "验证码不能为空");
            return;
        }

        if (!CommonUtils.isValidMobile(mobile)) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("不存在此号段");
            ToastUtils.show(activity, "不存在此号段");
            return;
        }

        sendRegisterRequest(mobile, password, verifyCode);
    }


    /**
     * Opens HomeActivity and finishes this screen, so back does not return to registration.
     */
    final void goHome() {
        Intent intent = new Intent();
        intent.setClass(activity, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        LogUtils.debug(TAG, "onDestroy");
        super.onDestroy();
    }


    /**
     * Single listener for both request kinds; it receives tasks tagged with one of the
     * request-type strings above.
     */
    ResultListener requestListener = new RegisterTaskListener(this);

    /**
     * Sends a GET with the phone number formatted into the URL path, parsed by MsgParser. The
     * loading state is shown only after execute returns. Any exception while building or starting
     * the task shows the failed view instead.
     */
    private void sendVerifyCode(String mobile) {
        String reqUrl = String.format(
                "http://service.example/rest/api/user/sendmsg/mobile=%s",
                mobile);
        try {

            NetworkRequestTask task = new NetworkRequestTask(activity, new MsgParser());
            task.setListener(requestListener);

            task.setData(verifyRequestType);

            task.setTag(verifyRequestType);

            RequestParams params = new RequestParams();
            params.put("url", reqUrl);
            params.put("httpmethod", "GET");
            task.setParams(params);
            task.execute(params);

            progressText.setText("验证码请求中...");
            showLoadingState();
        } catch (Exception e) {
            e.printStackTrace();
            showErrorState();
        }
    }

    /**
     * Posts username, password and code as form pairs, parsed by LoginParser; the pairs are set on
     * the task before execute. Loading and failure handling match sendVerifyCode.
     */
    private void sendRegisterRequest(String username, String password,
                                     String verifyCode) {
        String reqUrl = "http://service.example/rest/api/user/register/";
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("username", username));
        pairs.add(new BasicNameValuePair("password", password));
        pairs.add(new BasicNameValuePair("code", verifyCode));
        try {

            NetworkRequestTask task = new NetworkRequestTask(activity, new LoginParser());

            task.setListener(requestListener);

            task.setData(regRequestType);

            task.setTag(regRequestType);

            RequestParams params = new RequestParams();
            params.put("url", reqUrl);
            params.put("httpmethod", "POST");
            task.setNameValuePairs(pairs);
            task.setParams(params);
            task.execute(params);
            progressText.setText("注册中，稍等...");
            showLoadingState();
        } catch (Exception e) {
            e.printStackTrace();
            showErrorState();
        }
    }

    /**
     * Copies the given user's birthday into UserPrefs. The user-guide setting is enabled only when
     * remind equals "1", ignoring case. The profile-change broadcast is sent only after both
     * values are stored.
     */
    void saveUserSettings(User user) {
        // 保存出生信息
        final long birthday = user.getBirthday();
        LogUtils.debug(TAG,
                "birthday=" + birthday);
        UserPrefs.getInstance().setBirthday(birthday);
        if ("1".equalsIgnoreCase(user.getRemind())) {
            UserPrefs.getInstance().setUserGuideEnabled(true);
        } else {
            UserPrefs.getInstance().setUserGuideEnabled(false);
        }
        broadcastProfileChange();
    }

    /**
     * Reports RESULT_OK to the caller before closing.
     */
    final void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Sends the profile-change action as a plain broadcast from the activity context.
     */
    public void broadcastProfileChange() {
        Intent intent = new Intent("com.lanvovio.app.broadcast_profile_change");
        activity.sendBroadcast(intent);
    }

    /**
     * Each of the three state methods shows exactly one of the loading, failed and info views and
     * hides the other two.
     */
    private void showErrorState() {
        loadingView.setVisibility(View.GONE);
        failedView.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.GONE);
    }

    private void showLoadingState() {
        loadingView.setVisibility(View.VISIBLE);
        failedView.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
    }

    final void showInfoState() {
        loadingView.setVisibility(View.GONE);
        failedView.setVisibility(View.GONE);
        infoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the wheel date picker at the user's birthday, or at today when the birthday is zero or
     * negative. The picked value goes to RegisterBirthdayPickerListener.
     */
    private void pickBirthday() {
        String dateTimeString = DateUtils.formatDate(user.getBirthday());
        if (user.getBirthday() <= 0) {
            dateTimeString = DateUtils
                    .formatDate(System.currentTimeMillis());
        }
        final WheelDateTimePopup wheelDateTimePopup = new WheelDateTimePopup(
                activity, dateTimeString, new RegisterBirthdayPickerListener(
                this));

        if (wheelDateTimePopup.isShowing()) {
            wheelDateTimePopup.dismiss();
        }
        // Anchored to the root layout, at the bottom centre with no offset.
        wheelDateTimePopup.showAtLocation((View) activity.findViewById(R.id.layout_root),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Status 3 labels the date as the baby's birthday; any other status labels it as the due date.
     * The shown date falls back to today when the birthday is not positive, the same rule
     * pickBirthday uses. Example: status 2 with birthday 0 gives the due-date title and today's
     * date.
     */
    final void refreshBirthText() {

        if (user.getStatus() == 3) {
            birthTitle.setText("宝宝生日");
        } else {
            birthTitle.setText("预产期");
        }

        String dateTimeString = DateUtils.formatDate(user.getBirthday());
        if (user.getBirthday() <= 0) {
            dateTimeString = DateUtils
                    .formatDate(System.currentTimeMillis());
        }
        birthText.setText(dateTimeString);
    }

}
