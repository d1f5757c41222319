/*
 * Tests the account flows end to end against the replacement server. Each test drives real screens
 * through the AppTest helpers, then checks toasts, started screens, UserPrefs and, where needed,
 * the rows the server stored. A test either reuses the DEMO account or makes a fresh user with
 * newUser, which registers a random mobile using an SMS code read straight from the server. logIn
 * stores the server's user the way the login screen does, so a test can begin already logged in.
 * call reaches the same server through the device's proxy, so a check reads back exactly what the
 * app saved.
 */
package com.lanvovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvovio.app.activity.FeedBackActivity;
import com.lanvovio.app.activity.HomeActivity;
import com.lanvovio.app.activity.LoginActivity;
import com.lanvovio.app.activity.ProfileActivity;
import com.lanvovio.app.activity.RegisterActivity;
import com.lanvovio.app.utils.DateUtils;
import com.lanvovio.app.utils.UserPrefs;
import com.lanvovio.app.views.SwitchButton;
import com.lanvovio.app.views.WheelDateTimePopup;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Reminders tab and badges, log in, register, profile, log out and feedback. */
public class AccountTest extends AppTest {
	/**
	 * An account the server already has. PASSWORD is its password and also the password of every
	 * user newUser registers.
	 */
	private static final String DEMO = "13800138000";
	private static final String PASSWORD = "123456";

	@Test
	public void remindersTabLoadsThePageForTheBirthday() throws Exception {
		// The test logs in before HomeActivity opens, so the home screen starts out logged in.
		JSONObject user = logIn(DEMO);
		HomeActivity home = open(HomeActivity.class);
		tab(home, 3).performClick();
		waitUntil("the reminders page", () -> home.findViewById(R.id.webview) != null
				&& shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl() != null);
		// The URL carries the birthday as the server returned it, in seconds; logIn stores it in
		// prefs multiplied by 1000.
		assertEquals("http://api.example/rest/index.php?c=remind&a=index&birthday=" + user.getLong("birthday"),
				shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl());
		// With a logged-in user who has a birthday, tab 3 opens in place and starts no screen.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void remindersTabNeedsLoginThenBirthday() throws Exception {
		HomeActivity home = open(HomeActivity.class);
		tab(home, 3).performClick();
		// While logged out, tab 3 shows a toast and sends the user to login.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), started());
		// A user from newUser has no profile and therefore no birthday. Tab 0 is tapped in
		// between, so the next tap is again a switch to tab 3.
		logIn(newUser());
		idle(10);
		tab(home, 0).performClick();
		idle(10);
		tab(home, 3).performClick();
		assertEquals("请完善个人信息", ShadowToast.getTextOfLatestToast());
		assertEquals(ProfileActivity.class.getName(), started());
	}

	@Test
	public void reminderBadgesShowOnTabs1And3() throws Exception {
		logIn(DEMO);
		HomeActivity home = open(HomeActivity.class);
		waitUntil("both badges", () -> badge(home, 1).getBackground() != null
				&& badge(home, 3).getBackground() != null);
		// A badge is its ImageView's background; tabs 0 and 2 never get one.
		assertNull(badge(home, 0).getBackground());
		assertNull(badge(home, 2).getBackground());
		// Both ask times are stamped with today, which the once-a-day rule in the next test relies
		// on.
		assertTrue(DateUtils.isToday(UserPrefs.getInstance().getRemindTryLastTime()));
		assertTrue(DateUtils.isToday(UserPrefs.getInstance().getRemindNotifyLastTime()));
	}

	@Test
	public void reminderBadgesAreAskedForAtMostOnceADay() throws Exception {
		logIn(DEMO);
		long asked = System.currentTimeMillis();
		// The try reminder is marked as asked just now and the notify reminder a day ago, so only
		// the notify one is due.
		UserPrefs.getInstance().setRemindTryLastTime(asked);
		UserPrefs.getInstance().setRemindNotifyLastTime(asked - 24 * 3600 * 1000L);
		HomeActivity home = open(HomeActivity.class);
		// The apply reminder would be asked first, so its answer would be in by now.
		waitUntil("the coupon badge", () -> badge(home, 3).getBackground() != null);
		// Tab 1 stays bare, and its ask time keeps the value set above.
		assertNull(badge(home, 1).getBackground());
		assertEquals(asked, UserPrefs.getInstance().getRemindTryLastTime());
		assertTrue(DateUtils.isToday(UserPrefs.getInstance().getRemindNotifyLastTime()));
	}

	@Test
	public void logInFetchesTheProfile() {
		HomeActivity home = open(HomeActivity.class);
		TextView menuButton = home.findViewById(R.id.btn_logout);
		// While logged out, the menu button reads 登录 and opens the login screen.
		assertEquals("登录", menuButton.getText().toString());
		menuButton.performClick();
		LoginActivity login = next();
		type(login, R.id.login_user_edit, DEMO);
		type(login, R.id.login_passwd_edit, PASSWORD);
		login.findViewById(R.id.login_btn).performClick();
		waitUntil("login to close", login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// Login returns RESULT_OK to the screen that opened it.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(UserPrefs.getInstance().isLoggedIn());
		// The demo user's birthday, a midnight in China, is that day on a phone there.
		assertEquals("2024-03-15", DateUtils.formatDate(UserPrefs.getInstance().getBirthday()));
		// The home menu updates after the login result, so the test waits instead of asserting at
		// once.
		waitUntil("the menu to offer logging out", () -> "退出".equals(menuButton.getText().toString()));
	}

	@Test
	public void logInWithoutProfileOpensTheProfile() throws Exception {
		String mobile = newUser();
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.login_user_edit, mobile);
		type(login, R.id.login_passwd_edit, PASSWORD);
		login.findViewById(R.id.login_btn).performClick();
		waitUntil("login to close", login::isFinishing);
		assertEquals("请修改个人信息再操作", ShadowToast.getTextOfLatestToast());
		assertEquals(ProfileActivity.class.getName(), started());
		assertTrue(UserPrefs.getInstance().isLoggedIn());
		// A user without a profile keeps birthday 0 after login.
		assertEquals(0, UserPrefs.getInstance().getBirthday());
	}

	@Test
	public void logInChecksTheFormAndRejectsAWrongPassword() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		login.findViewById(R.id.login_btn).performClick();
		// The empty-form toast is checked synchronously because it appears immediately after the
		// click, without any request.
		assertEquals("帐号或者密码不能为空", ShadowToast.getTextOfLatestToast());
		// A number with an unknown prefix is also rejected locally and makes the user field's hint
		// text visible.
		type(login, R.id.login_user_edit, "12800138000");
		type(login, R.id.login_passwd_edit, PASSWORD);
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("不存在此号段", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_user_text).getVisibility());
		type(login, R.id.login_user_edit, DEMO);
		type(login, R.id.login_passwd_edit, "654321");
		login.findViewById(R.id.login_btn).performClick();
		// A wrong password needs a server round trip, so the test waits for the toast.
		waitUntil("the failure message", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(UserPrefs.getInstance().isLoggedIn());
		assertFalse(login.isFinishing());
		assertEquals(View.VISIBLE, login.findViewById(R.id.layout_info).getVisibility());

		// With no server the failed panel shows; a tap on it brings the form back to try again.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		login.findViewById(R.id.login_btn).performClick();
		View failed = login.findViewById(R.id.empty_failed);
		waitUntil("the failed panel", () -> failed.getVisibility() == View.VISIBLE);
		failed.performClick();
		assertEquals(View.VISIBLE, login.findViewById(R.id.layout_info).getVisibility());
	}

	@Test
	public void registerWithAnSmsCode() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		login.findViewById(R.id.register_btn).performClick();
		RegisterActivity register = next();
		// The mobile is random, so registration does not collide with an earlier run on the same
		// server.
		String mobile = freshMobile();
		type(register, R.id.login_user_edit, mobile);
		register.findViewById(R.id.getVerifyCode_btn).performClick();
		waitUntil("the code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The code is read from the server's smsCodes map; no SMS is actually sent.
		type(register, R.id.verify_code_edit, smsCode(mobile));
		type(register, R.id.login_passwd_edit, "pa&ss#1");
		register.findViewById(R.id.register_btn).performClick();
		waitUntil("registration", register::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// A successful registration starts HomeActivity and leaves the user logged in.
		assertEquals(HomeActivity.class.getName(), started());
		assertTrue(UserPrefs.getInstance().isLoggedIn());
		assertEquals(mobile, UserPrefs.getInstance().getMobile());
		// The password, '&' and '#' in it, logs in as it was registered.
		type(login, R.id.login_user_edit, mobile);
		type(login, R.id.login_passwd_edit, "pa&ss#1");
		login.findViewById(R.id.login_btn).performClick();
		waitUntil("login to close", login::isFinishing);
		assertTrue(ShadowToast.showedToast("登录成功"));
	}

	@Test
	public void registerChecksTheFormAndRejectsAWrongCode() {
		RegisterActivity register = open(RegisterActivity.class);
		register.findViewById(R.id.getVerifyCode_btn).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		// A 10-digit number fails the prefix check before any request is made.
		type(register, R.id.login_user_edit, "1380013800");
		register.findViewById(R.id.getVerifyCode_btn).performClick();
		assertEquals("不存在此号段", ShadowToast.getTextOfLatestToast());
		// Empty fields are checked in order: mobile or password first, then the code.
		register.findViewById(R.id.register_btn).performClick();
		assertEquals("手机号或者密码不能为空", ShadowToast.getTextOfLatestToast());
		type(register, R.id.login_passwd_edit, PASSWORD);
		register.findViewById(R.id.register_btn).performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		// With a bad mobile, even a filled-in code stops at the prefix check.
		type(register, R.id.verify_code_edit, "000000");
		register.findViewById(R.id.register_btn).performClick();
		assertEquals("不存在此号段", ShadowToast.getTextOfLatestToast());
		// Once the mobile is valid, the request reaches the server, which rejects the code.
		type(register, R.id.login_user_edit, freshMobile());
		register.findViewById(R.id.register_btn).performClick();
		waitUntil("the failure message", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(UserPrefs.getInstance().isLoggedIn());
		assertFalse(register.isFinishing());
	}

	@Test
	public void profileEditIsSaved() throws Exception {
		JSONObject user = logIn(newUser());
		// who is the uid and token query that the server's list path needs to read this user's
		// saved row.
		String who = "uid=" + user.getString("id") + "&token=" + user.getString("token");
		String saved = "app_user_info/list/id=" + user.getString("id") + "&" + who;
		HomeActivity home = open(HomeActivity.class);
		home.findViewById(R.id.layout_profile).performClick();
		ProfileActivity profile = next();
		waitUntil("the profile", () -> profile.findViewById(R.id.layout_info).getVisibility() == View.VISIBLE);
		// No profile yet: 已有宝宝 and 男宝宝 are chosen, and saving only a date saves them.
		assertEquals("宝宝生日", text(profile, R.id.birth_title));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.layout_baby_gender).getVisibility());
		SwitchButton remind = profile.findViewById(R.id.swbtn_remind);
		assertFalse(remind.isChecked());
		profile.findViewById(R.id.sl_birth).performClick();
		// The birthday row opens a WheelDateTimePopup, which is the latest popup window.
		WheelDateTimePopup picker = (WheelDateTimePopup) shadowOf(app).getLatestPopupWindow();
		assertTrue(picker.isShowing());
		// The picker starts at today.
		picker.yearWheel.setCurrentItem(picker.yearWheel.getCurrentItem() - Calendar.getInstance().get(Calendar.YEAR) + 2024);
		// Month and day wheels are zero-based, so index 1 is February and index 28 is the 29th, a
		// leap day.
		picker.monthWheel.setCurrentItem(1);
		picker.dayWheel.setCurrentItem(28);
		picker.okButton.performClick();
		assertEquals("2024-02-29", text(profile, R.id.tv_birth));
		remind.performClick();
		waitUntil("the remind switch", remind::isChecked);
		profile.findViewById(R.id.submit_btn).performClick();
		waitUntil("the profile to close", profile::isFinishing);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		// Prefs keep the birthday in milliseconds, while the server row has it in seconds.
		assertEquals(day(2024, 2, 29), UserPrefs.getInstance().getBirthday());
		JSONObject row = call(saved).getJSONObject("data").getJSONArray("items").getJSONObject(0);
		// Per this test, 已有宝宝 is stored as status 3 and 男宝宝 as babysex 1.
		assertEquals(3, row.getInt("status"));
		assertEquals("1", row.getString("babysex"));
		assertEquals("1", row.getString("remind"));
		assertEquals(day(2024, 2, 29) / 1000, row.getLong("birthday"));

		// Reopened, it shows what was saved; 怀孕中 asks for the due date and hides the gender.
		ProfileActivity again = open(ProfileActivity.class);
		waitUntil("the saved profile", () -> "2024-02-29".equals(text(again, R.id.tv_birth)));
		assertTrue(((SwitchButton) again.findViewById(R.id.swbtn_remind)).isChecked());
		// The girl is picked before 怀孕中 hides the gender group, so babysex 2 is still saved
		// alongside status 2.
		again.findViewById(R.id.baby_gender_female).performClick();
		again.findViewById(R.id.mother_2).performClick();
		assertEquals("预产期", text(again, R.id.birth_title));
		assertEquals(View.GONE, again.findViewById(R.id.layout_baby_gender).getVisibility());
		again.findViewById(R.id.submit_btn).performClick();
		waitUntil("the profile to close", again::isFinishing);
		row = call(saved).getJSONObject("data").getJSONArray("items").getJSONObject(0);
		assertEquals(2, row.getInt("status"));
		assertEquals("2", row.getString("babysex"));
	}

	@Test
	public void logOutAfterConfirming() throws Exception {
		logIn(DEMO);
		HomeActivity home = open(HomeActivity.class);
		TextView menuButton = home.findViewById(R.id.btn_logout);
		assertEquals("退出", menuButton.getText().toString());
		menuButton.performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要退出账号吗？", shadowOf(dialog).getMessage().toString());
		// Cancelling the dialog keeps the user logged in.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(10);
		assertTrue(UserPrefs.getInstance().isLoggedIn());
		menuButton.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		idle(10);
		assertFalse(UserPrefs.getInstance().isLoggedIn());
		// Confirming logs out, clears the stored birthday and switches the menu back to 登录.
		assertEquals(0, UserPrefs.getInstance().getBirthday());
		assertEquals("已退出账号", ShadowToast.getTextOfLatestToast());
		assertEquals("登录", menuButton.getText().toString());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void feedbackIsKeptByTheServer() throws Exception {
		// Feedback needs no login.
		HomeActivity home = open(HomeActivity.class);
		home.findViewById(R.id.layout_feedback).performClick();
		FeedBackActivity feedback = next();
		// Text that is only spaces counts as empty.
		type(feedback, R.id.content_edit, "   ");
		feedback.findViewById(R.id.submit_btn).performClick();
		assertEquals("写点啥呗", ShadowToast.getTextOfLatestToast());
		// nanoTime makes the text unique, so a match on the server comes from this run, and the
		// '&' checks that the content is encoded.
		String words = "希望多一些童装试用 & 谢谢 " + System.nanoTime();
		type(feedback, R.id.content_edit, words);
		feedback.findViewById(R.id.submit_btn).performClick();
		waitUntil("feedback to close", feedback::isFinishing);
		assertEquals("提交成功，谢谢您的反馈！", ShadowToast.getTextOfLatestToast());
		boolean kept = false;
		// Reads the server's private feedback list, whose rows are maps with a content key.
		for (Map<?, ?> row : (List<Map<?, ?>>) field(server, "feedback")) {
			kept |= words.equals(row.get("content"));
		}
		assertTrue(kept);
	}

	/** A bottom tab's badge image; its parent is the tab the user taps. */
	private static ImageView badge(Activity home, int tab) {
		// Gathers every bottom_tag_update view in depth-first order, so the list index is the tab
		// position as laid out.
		List<View> found = new ArrayList<View>();
		collect(home.getWindow().getDecorView(), R.id.bottom_tag_update, found);
		return (ImageView) found.get(tab);
	}

	private static View tab(Activity home, int tab) {
		return (View) badge(home, tab).getParent();
	}

	private static void collect(View view, int id, List<View> found) {
		// Pre-order walk of the whole tree, keeping every view whose id matches.
		if (view.getId() == id) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), id, found);
			}
		}
	}

	/** Midnight of a day, in this device's time zone, in ms. */
	private static long day(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes the time fields, so the result is midnight; month is 1-based here, hence
		// month - 1.
		calendar.clear();
		calendar.set(year, month - 1, day);
		return calendar.getTimeInMillis();
	}

	/** Asks the server directly, through the device's proxy, as the app would. */
	private static JSONObject call(String path) throws Exception {
		// Parameters are written into the path as key=value pairs joined by '&', and the body is
		// parsed as UTF-8 JSON.
		try (InputStream in = new URL("http://api.example/rest/api/" + path).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@SuppressWarnings("unchecked")
	private static String smsCode(String mobile) throws Exception {
		// The map is keyed by mobile and gives null when no code was sent.
		return ((Map<String, String>) field(server, "smsCodes")).get(mobile);
	}

	private static String freshMobile() {
		// 139 followed by eight zero-padded random digits, 11 digits in all: nextInt 4217 gives
		// 13900004217.
		return String.format("139%08d", new Random().nextInt(100000000));
	}

	/** A new user registered with an SMS code, without a profile yet; its mobile. */
	private static String newUser() throws Exception {
		String mobile = freshMobile();
		// The code is requested first so the server holds one for smsCode to read.
		call("user/sendmsg/mobile=" + mobile);
		call("user/register/username=" + mobile + "&password=" + PASSWORD + "&code=" + smsCode(mobile));
		return mobile;
	}

	/** Logs in on the server and keeps the user and birthday as the login screen keeps them. */
	private static JSONObject logIn(String mobile) throws Exception {
		// The user sits under data.data; its birthday arrives in seconds and is stored in
		// milliseconds.
		JSONObject user = call("user/login/username=" + mobile + "&password=" + PASSWORD)
				.getJSONObject("data").getJSONObject("data");
		UserPrefs.getInstance().setUserJson(user.toString());
		UserPrefs.getInstance().setBirthday(user.getLong("birthday") * 1000);
		return user;
	}
}
