/*
 * Profile editor. It starts from the user stored in UserPrefs, fetches the server copy, and lets
 * the user pick mother status, baby gender, a remind switch and a birthday or due date before
 * posting the result back. Both requests go through NetworkRequestTask with the shared
 * requestListener, and each carries its request-type string as both data and tag. Helper listener
 * classes are handed this activity and work on its package-visible fields and methods.
 * loadingView, failedView and infoView are switched only by the three show methods, which leave
 * exactly one of them visible.
 */
package com.lanvovio.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvovio.app.AppConfig;
import com.lanvovio.app.R;
import com.lanvovio.app.http.NetworkRequestTask;
import com.lanvovio.app.http.RequestParams;
import com.lanvovio.app.http.ResultListener;
import com.lanvovio.app.model.User;
import com.lanvovio.app.parser.UserArrayParser;
import com.lanvovio.app.parser.UserListParser;
import com.lanvovio.app.utils.CommonUtils;
import com.lanvovio.app.utils.DateUtils;
import com.lanvovio.app.utils.LogUtils;
import com.lanvovio.app.utils.UserPrefs;
import com.lanvovio.app.views.SwitchButton;
import com.lanvovio.app.views.TitleBar;
import com.lanvovio.app.views.WheelDateTimePopup;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProfileActivity extends Activity implements View.OnClickListener {

    private final String tag = "LoginActivity";

    private View loadingView;

    private View failedView;

    private View infoView;

    private TextView progressText;

    private Button submitBtn;

    private TitleBar titleBar;

    private final String getInfoReqType = "req_type_getinfo";

    private final String updateReqType = "req_type_updte";

    /**
     * Replaced in onCreate by the UserPrefs copy. All the tab toggles, the birthday text and
     * submitUserInfo read this field.
     */
    User user = new User();

    private TextView birthText;

    /**
     * Holds the last string returned by formatBirthday.
     */
    String birthdayText;

    private TextView birthTitle;

    private View birthLayout;

    private TextView motherBtn1;

    private TextView motherBtn2;

    View babyGenderLayout;

    private TextView babyGenderMale;

    private TextView babyGenderFemale;

    private SwitchButton remindSwitch;

    /**
     * Set to this in onCreate before any request or popup uses it.
     */
    Activity activity;

    /**
     * Starts false. When it is true, submitUserInfo posts to the insert address instead of the
     * update address.
     */
    boolean insertMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);
        activity = this;
        user = UserPrefs.getInstance().getUser();

        titleBar = (TitleBar) findViewById(R.id.tb_title);
        loadingView = findViewById(R.id.loading);
        failedView = findViewById(R.id.empty_failed);
        infoView = findViewById(R.id.layout_info);
        failedView.setOnClickListener(this);
        progressText = (TextView) findViewById(R.id.text_progressBar);
        submitBtn  = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);

        motherBtn1 = (TextView) findViewById(R.id.mother_1);
        motherBtn2 = (TextView) findViewById(R.id.mother_2);
        babyGenderLayout = findViewById(R.id.layout_baby_gender);
        babyGenderMale = (TextView) findViewById(R.id.baby_gender_male);
        babyGenderFemale = (TextView) findViewById(R.id.baby_gender_female);
        motherBtn1.setOnClickListener(tabClickListener);
        motherBtn2.setOnClickListener(tabClickListener);
        babyGenderMale.setOnClickListener(tabClickListener);
        babyGenderFemale.setOnClickListener(tabClickListener);

        birthLayout = findViewById(R.id.sl_birth);
        birthText = (TextView) findViewById(R.id.tv_birth);
        birthTitle = (TextView) findViewById(R.id.birth_title);
        birthLayout.setOnClickListener(this);

        remindSwitch = (SwitchButton) findViewById(R.id.swbtn_remind);
        remindSwitch.setOnCheckedChangeListener(new ProfileRemindListener(this));

        // The fetch only starts here. birthText is filled right away from the locally stored user,
        // before any server response arrives.
        requestUserInfo(user.getUserid());
        birthText.setText(formatBirthday());

    }

    /**
     * Instance field initializers run during construction, whatever their position in the source,
     * so this listener exists before onCreate attaches it.
     */
    View.OnClickListener tabClickListener = new ProfileTabClickListener(this);

    /**
     * The chosen button gets the whiteboard background, grey text and the active check icon, and
     * the other gets no background, white text and the plain icon. Any id other than mother_1
     * selects the second button.
     */
    void updateMotherTab(int viewId) {
        if (viewId == R.id.mother_1) {
            motherBtn1.setBackgroundResource(R.drawable.round_corner_left_btn_whiteboard_bg);
            motherBtn2.setBackgroundDrawable(null);
            motherBtn1.setTextColor(getResources().getColor(R.color.main_grey_color));
            motherBtn2.setTextColor(getResources().getColor(R.color.white_color));
            motherBtn1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.i_sel_act), null, null, null);
            motherBtn2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.i_sel), null, null, null);

        } else {
            motherBtn1.setBackgroundDrawable(null);
            motherBtn2.setBackgroundResource(R.drawable.round_corner_right_btn_whiteboard_bg);
            motherBtn1.setTextColor(getResources().getColor(R.color.white_color));
            motherBtn2.setTextColor(getResources().getColor(R.color.main_grey_color));
            motherBtn1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.i_sel), null, null, null);
            motherBtn2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.i_sel_act), null, null, null);
        }
    }

    /**
     * Works the same way as updateMotherTab. Any id other than baby_gender_male selects the female
     * button.
     */
    final void updateBabyGenderTab(int viewId) {
        if (viewId == R.id.baby_gender_male) {
            babyGenderMale.setBackgroundResource(R.drawable.round_corner_left_btn_whiteboard_bg);
            babyGenderFemale.setBackgroundDrawable(null);
            babyGenderMale.setTextColor(getResources().getColor(R.color.main_grey_color));
            babyGenderFemale.setTextColor(getResources().getColor(R.color.white_color));
            babyGenderMale.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.i_sel_act), null, null, null);
            babyGenderFemale.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.i_sel), null, null, null);
        } else {
            babyGenderMale.setBackgroundDrawable(null);
            babyGenderFemale.setBackgroundResource(R.drawable.round_corner_right_btn_whiteboard_bg);
            babyGenderMale.setTextColor(getResources().getColor(R.color.white_color));
            babyGenderFemale.setTextColor(getResources().getColor(R.color.main_grey_color));
            babyGenderMale.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.i_sel), null, null, null);
            babyGenderFemale.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.i_sel_act), null, null, null);
        }
    }

    /**
     * Copies the user field into the controls and does nothing if user is null. Status 3 shows the
     * baby gender row and selects the first mother button; any other status hides the row and
     * selects the second. A gender or remind value other than "1", including null, selects female
     * or unchecks the switch.
     */
    final void refreshUserInfo() {
        if (user != null) {

            // 怀孕状态
            if (user.getStatus() == 3) {
                babyGenderLayout.setVisibility(View.VISIBLE);
                updateMotherTab(R.id.mother_1);
            } else {
                babyGenderLayout.setVisibility(View.GONE);
                updateMotherTab(R.id.mother_2);
            }

            if ("1".equals(user.getGender())) {
                updateBabyGenderTab(R.id.baby_gender_male);
            } else {
                updateBabyGenderTab(R.id.baby_gender_female);
            }

            if ("1".equals(user.getRemind())) {
                remindSwitch.setChecked(true);
            } else {
                remindSwitch.setChecked(false);
            }

            updateBirthdayTitle();
        }
    }

    /**
     * Tapping the failed view retries the fetch with the same user id.
     */
    @Override
    public void onClick(View v) {
        if (v == submitBtn) {
            submitUserInfo();
        } else if (v == birthLayout) {
            showBirthdayPicker();
        } else if (v == failedView) {
            requestUserInfo(user.getUserid());
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.debug(tag, "onDestroy");

        super.onDestroy();
    }

    private void requestUserInfo(String userid) {
        // The id is formatted into the path, so a null id becomes the text null.
        String url = String.format("http://www.app-server.example/rest/api/app_user_info/list/id=%s", userid);
        try {
            NetworkRequestTask request = new NetworkRequestTask(activity, new UserListParser());
            request.setListener(requestListener);
            request.setData(getInfoReqType);
            request.setTag(getInfoReqType);

            RequestParams params = new RequestParams();
            params.put("url", url);
            params.put("httpmethod", "GET");
            request.setParams(params);

            request.execute(params);
            progressText.setText("数据获取中...");
            showLoadingView();

        } catch (Exception e) {
            e.printStackTrace();
            showFailedView();
        }
    }

    private void submitUserInfo() {
        String url = "http://www.app-server.example/rest/api/app_user_info/update/";
        // The chosen address is passed through CommonUtils.appendLocation before use.
        url = CommonUtils.appendLocation(insertMode ? "http://www.app-server.example/rest/api/app_user_info/insert/" : url);
        try {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("id", user.getUserid()));
            list.add(new BasicNameValuePair("remind", user.getRemind()));
            // Converts milliseconds to seconds by integer division, so 1,500,000,000,999 becomes
            // 1500000000.
            list.add(new BasicNameValuePair("birthday", String.valueOf(user.getBirthday() / 1000)));
            list.add(new BasicNameValuePair("status", String.valueOf(user.getStatus())));
            list.add(new BasicNameValuePair("babysex", user.getGender()));
            String province = AppConfig.getInstance().getProvince();
            String city = AppConfig.getInstance().getCity();
            // Province and city are sent only when both are valid strings; otherwise neither is
            // sent.
            if (CommonUtils.isValidString(province) && CommonUtils.isValidString(city)) {
                list.add(new BasicNameValuePair("province", province));
                list.add(new BasicNameValuePair("city", city));
            }

            NetworkRequestTask request = new NetworkRequestTask(activity, new UserArrayParser());
            request.setListener(requestListener);
            request.setData(updateReqType);
            request.setTag(updateReqType);

            RequestParams params = new RequestParams();
            params.put("url", url);
            params.put("httpmethod", "POST");
            request.setNameValuePairs(list);
            request.setParams(params);

            request.execute(params);
            progressText.setText("修改中，稍等...");
            showLoadingView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works on the user passed in, not on the field. It stores the birthday in UserPrefs and maps
     * a remind value of "1", compared without regard to case, to the user-guide flag; any other
     * value clears the flag.
     */
    void saveUserInfo(User user) {
        long birthday = user.getBirthday();
        LogUtils.debug(tag, "birthday="+birthday);
        UserPrefs.getInstance().setBirthday(birthday);
        if ("1".equalsIgnoreCase(user.getRemind())) {
            UserPrefs.getInstance().setUserGuideEnabled(true);
        } else {
            UserPrefs.getInstance().setUserGuideEnabled(false);
        }
    }

    /**
     * A single instance serves both the fetch and the update requests.
     */
    final ResultListener requestListener = new ProfileTaskListener(this);

    public void sendProfileChangedBroadcast() {
        // The broadcast carries only its action string and no extras.
        Intent intent = new Intent("com.lanvovio.app.broadcast_profile_change");
        activity.sendBroadcast(intent);
    }

    void showFailedView() {
        loadingView.setVisibility(View.GONE);
        failedView.setVisibility(View.VISIBLE);
        infoView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        failedView.setVisibility(View.GONE);
        infoView.setVisibility(View.GONE);
    }

    final void showInfoView() {
        loadingView.setVisibility(View.GONE);
        failedView.setVisibility(View.GONE);
        infoView.setVisibility(View.VISIBLE);
    }

    private void showBirthdayPicker() {
        String current = formatBirthday();
        // Builds a new popup on each call, seeded with the current formatted birthday. It is
        // anchored at the bottom centre of layout_root.
        WheelDateTimePopup popup = new WheelDateTimePopup(activity, current, new ProfileBirthdayPickerListener(this));
        if (popup.isShowing()) {
            popup.dismiss();
        }
        popup.showAtLocation((View) activity.findViewById(R.id.layout_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    final void updateBirthdayTitle() {
        // 怀孕状态
        if (user.getStatus() == 3) {
            birthTitle.setText("宝宝生日");
        } else {
            birthTitle.setText("预产期");
        }
        birthText.setText(formatBirthday());
    }

    private String formatBirthday() {
        // A birthday of 0 means unset and falls back to today's date from DateUtils. Any other
        // value is formatted as stored, and the result is also kept in birthdayText.
        if (user.getBirthday() == 0L) {
            birthdayText = DateUtils.getCurrentDate();
        } else {
            birthdayText = DateUtils.formatDate(user.getBirthday());
        }
        return birthdayText;
    }

}
