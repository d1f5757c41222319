/*
 * Drives the app's screens under Robolectric as a user would, and checks what each screen shows
 * and which activity it starts next. Each test opens an activity and acts on it: it taps views by
 * their label or sends raw key, touch and accelerometer events, then advances the looper clock
 * with idle. It then asserts on texts, pager positions, toasts, started intents, the vibrator and
 * the sensor listeners. The private helpers at the end build those events. The shake tests call
 * accelerometer() before opening a screen, because Robolectric's device otherwise has no
 * accelerometer for the screen to register with.
 */
package com.lanvovio.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Process;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvovio.app.activity.AboutAppActivity;
import com.lanvovio.app.activity.AboutUsActivity;
import com.lanvovio.app.activity.FeedBackActivity;
import com.lanvovio.app.activity.GuideActivity;
import com.lanvovio.app.activity.HomeActivity;
import com.lanvovio.app.activity.LoadingActivity;
import com.lanvovio.app.activity.LoginActivity;
import com.lanvovio.app.activity.MyApplyActivity;
import com.lanvovio.app.activity.SensorActivity;
import com.lanvovio.app.fragment.HttpFragment;
import com.lanvovio.app.utils.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Launch, guide and intro pages, tabs, menu, Back, shake. */
public class NavigationTest extends AppTest {

	@Test
	public void launcherShowsLoadingThenHomeAfterOneSecond() {
		// The launcher intent comes from the package manager, so the test follows whatever
		// activity the manifest makes the entry point rather than naming one.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity loading = open(launch);
		assertTrue(loading instanceof LoadingActivity);
		// The switch is timed. At 900 ms nothing has been started and the loading screen still
		// runs; 200 ms more pass the one-second mark. So the switch must fall between 900 and 1100
		// ms.
		idle(900);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(loading.isFinishing());
		idle(200);
		assertTrue(loading.isFinishing());
		Activity home = next();
		assertTrue(home instanceof HomeActivity);
		// The home screen is recognised by its title bar text, not only by its class.
		assertTrue(texts(home.findViewById(R.id.tb_title)).contains("首页"));
	}

	@Test
	public void guideShowsServerPagesWithDotsAndStartsHome() {
		GuideActivity guide = open(GuideActivity.class);
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.layout_dot);
		// The pages are fetched from the server, so they are counted only once the loading view is
		// gone.
		waitUntil("guide pages", () -> guide.findViewById(R.id.loading).getVisibility() == View.GONE);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// the server has three guide pages, the app's own drawables are four
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isSelected());
		View start = guide.findViewById(R.id.btn_start);
		// Before any paging the start button is hidden. The guide preference already reads true as
		// soon as the guide opens, before Start is pressed.
		assertEquals(View.GONE, start.getVisibility());
		assertTrue(UserPrefs.getInstance().isUserGuide());

		// the start button shows on the last two pages
		dots.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(dots.getChildAt(1).isSelected());
		assertFalse(dots.getChildAt(0).isSelected());
		// With three pages the last two are pages 1 and 2, so the button already shows here.
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertTrue(guide.isFinishing());
		assertTrue(next() instanceof HomeActivity);
	}

	@Test
	public void introMenuItemShowsFourLocalPagesWithDots() {
		HomeActivity home = open(HomeActivity.class);
		// The menu item is looked up in the whole window, since the sliding menu is not a child of
		// the title bar.
		tap(home.findViewById(R.id.tb_title), "菜单");
		tap(home.getWindow().getDecorView(), "功能介绍");
		Activity intro = next();
		assertTrue(intro instanceof AboutAppActivity);
		ViewPager pager = (ViewPager) intro.findViewById(R.id.viewpager);
		ViewGroup dots = (ViewGroup) intro.findViewById(R.id.layout_dot);
		// This screen has four pages and four dots, one more than the guide shows from the server.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isSelected());
		// Tapping the last dot moves the pager to page 3 and leaves only that dot selected.
		dots.getChildAt(3).performClick();
		assertEquals(3, pager.getCurrentItem());
		assertTrue(dots.getChildAt(3).isSelected());
		assertFalse(dots.getChildAt(0).isSelected());
	}

	@Test
	public void aboutUsMenuItemShowsTheText() {
		HomeActivity home = open(HomeActivity.class);
		tap(home.findViewById(R.id.tb_title), "菜单");
		tap(home.getWindow().getDecorView(), "关于我们");
		Activity about = next();
		assertTrue(about instanceof AboutUsActivity);
		String shown = texts(about);
		// Both ends of the text are read from string resources. The screen's whole text is the
		// failure message, so a failing run shows what was there instead.
		assertTrue(shown, shown.contains(app.getString(R.string.us_text_top)));
		assertTrue(shown, shown.contains(app.getString(R.string.us_text_end)));
	}

	@Test
	public void tabsSwitchTitlesAndTheMenuOpensGatedScreens() {
		HomeActivity home = open(HomeActivity.class);
		View title = home.findViewById(R.id.tb_title);
		View bar = home.findViewById(R.id.bottombar_container);
		// The shake tip must appear only while the shake tab is selected; going back to the home
		// tab removes it.
		String shakeTip = app.getString(R.string.text_shake);
		tap(bar, "免费试");
		assertTrue(texts(title).contains("免费试用"));
		tap(bar, "摇一摇");
		assertTrue(texts(title).contains("摇一摇"));
		assertTrue(texts(home).contains(shakeTip));
		tap(bar, "首页");
		assertTrue(texts(title).contains("首页"));
		assertFalse(texts(home).contains(shakeTip));
		// the reminders tab needs a login
		tap(bar, "提醒");
		// Logged out, the reminder tab shows the login toast and starts the login screen. The home
		// tab is selected again before the menu checks.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), started());
		tap(bar, "首页");

		// the menu button opens and closes the sliding menu; the open menu takes the taps on it
		tap(title, "菜单");
		assertTrue(texts(home).contains("功能介绍"));
		// A raw touch at (200, 620) lands on the open menu. The title still reads the home tab,
		// which shows the touch reached no tab behind the menu.
		touch(home, 200, 620);
		assertTrue(texts(title).contains("首页"));
		tap(title, "菜单");
		assertFalse(texts(home).contains("功能介绍"));

		// logged out, a gated item toasts and opens Login; the menu stays open
		tap(title, "菜单");
		tap(home.getWindow().getDecorView(), "我的礼券");
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), started());
		// After the login prompt the menu is still open, so the next item is tapped without
		// reopening it. The feedback item needs no login, and tapping it closes the menu.
		assertTrue(texts(home).contains("功能介绍"));
		tap(home.getWindow().getDecorView(), "意见反馈");
		assertEquals(FeedBackActivity.class.getName(), started());
		assertFalse(texts(home).contains("功能介绍"));
		// logged in, it opens its screen
		UserPrefs.getInstance().setUserJson("{\"id\":\"1\",\"username\":\"13800138000\"}");
		tap(title, "菜单");
		tap(home.getWindow().getDecorView(), "我的试用");
		assertEquals(MyApplyActivity.class.getName(), started());

		// Back twice exits, once does not
		back(home);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		back(home);
		assertTrue(home.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void shakeFindsNearbyShops() {
		accelerometer();
		HomeActivity home = open(HomeActivity.class);
		tap(home.findViewById(R.id.bottombar_container), "摇一摇");
		// the phone at rest: gravity only
		shake(9.8f);
		// A value of 9.8 on one axis is gravity alone and leaves the tip as it is; 18 below counts
		// as a shake, so the threshold lies between the two.
		assertTrue(texts(home).contains(app.getString(R.string.text_shake)));
		// the search state lasts while the animation runs, which Robolectric plays through on idle
		send(18);
		// The test uses send without idle, so the searching text and the animation are seen before
		// the looper runs the search to its end.
		assertEquals(app.getString(R.string.text_shake_search), ((TextView) home.findViewById(R.id.tv_shake)).getText().toString());
		assertTrue(home.findViewById(R.id.shakeBgImg).getAnimation() != null);
		// The shake vibrates in a pattern of 500 ms on and 200 ms off, twice. The vibration is
		// cancelled once the shops show.
		assertArrayEquals(new long[] {500, 200, 500, 200}, shadowOf(vibrator()).getPattern());
		waitUntil("nearby shops", () -> texts(home).contains("丽婴房(淮海路店)"));
		String shown = texts(home);
		assertTrue(shown.contains("附近商铺"));
		assertFalse(shown.contains("新开店铺"));
		assertTrue(shadowOf(vibrator()).isCancelled());

		// Leaving the screen within the two seconds after a shake leaves no sensor listener behind.
		ActivityController<HomeActivity> left = Robolectric.buildActivity(HomeActivity.class).setup();
		tap(left.get().findViewById(R.id.bottombar_container), "摇一摇");
		send(18);
		// The screen is torn down right after the shake. The clock then runs 2000 ms, so any
		// delayed work from the shake has run before the listeners are checked.
		left.pause().stop().destroy();
		idle(2000);
		assertTrue(shadowOf(sensors()).getListeners().isEmpty());
	}

	@Test
	public void shakeFarFromAnyShopShowsNewShops() throws Exception {
		// This fix lies about 8.7 degrees of latitude, roughly 960 km, from the shops' area. So no
		// shop is nearby and the screen shows new shops instead.
		setLocation(39.9042, 116.4074);
		accelerometer();
		HomeActivity home = open(HomeActivity.class);
		tap(home.findViewById(R.id.bottombar_container), "摇一摇");
		shake(18);
		waitUntil("new shops", () -> texts(home).contains("新开店铺"));
		waitUntil("shop rows", () -> texts(home).contains("萌宝驿站"));

		// Near sixteen shops, the nearby list pages to its end and stays.
		setLocation(31.2, 121.43);
		HomeActivity near = open(HomeActivity.class);
		tap(near.findViewById(R.id.bottombar_container), "摇一摇");
		shake(18);
		// The list belongs to the fragment kept in the activity's shakeShopFragment field. Each
		// row count subtracts header and footer views, so it counts shops alone.
		ListView list = ((HttpFragment) field(near, "shakeShopFragment")).listView;
		waitUntil("15 shops", () -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 15);
		// The first page holds 15 rows. Selecting row 14, the last, loads the next page, which
		// adds the 16th. Selecting row 15 then finds no more, and the footer hides.
		list.setSelection(14);
		idle(10);
		waitUntil("16 shops", () -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 16);
		list.setSelection(15);
		idle(10);
		View footer = ((View) list.getParent()).findViewById(R.id.rl_footview);
		waitUntil("the end of the list", () -> footer.getVisibility() == View.GONE);
		// The new-shops fragment is never created when nearby shops are found.
		assertNull(field(near, "shopListFragment"));
	}

	@Test
	public void sensorScreenShowsTheTextAndVibratesOnAShake() {
		accelerometer();
		Activity sensor = open(SensorActivity.class);
		TextView tip = (TextView) sensor.findViewById(R.id.tv_release_tip);
		// A value of 9.8 leaves the tip empty and the vibrator still. The value -18 also counts,
		// so this screen reacts to a large value of either sign and then vibrates once for 500 ms.
		shake(9.8f);
		assertEquals("", tip.getText().toString());
		assertFalse(shadowOf(vibrator()).isVibrating());
		shake(-18);
		assertEquals("摇一摇", tip.getText().toString());
		assertTrue(shadowOf(vibrator()).isVibrating());
		assertEquals(500, shadowOf(vibrator()).getMilliseconds());
	}

	private static void back(Activity activity) {
		// Activity runs onBackPressed on the up event only after a tracked down event, so both
		// events are sent; idle(0) then runs what the key posted.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0);
	}

	/** A finger's tap on the screen at (x, y). */
	private static void touch(Activity activity, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and up come at the same point 50 ms apart, well below the long-press timeout, so
		// the view there sees a tap.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(0);
	}

	private SensorManager sensors() {
		return (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	}

	/** The phone's accelerometer (Robolectric's device has none until given one). */
	private Sensor accelerometer() {
		// The check comes first so that the call made by each send reuses the same sensor instead
		// of adding another.
		if (sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		}
		return sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	private void shake(float force) {
		// shake runs the looper after the event, so posted work is done before the asserts; send
		// alone leaves that work queued.
		send(force);
		idle(0);
	}

	private void send(float force) {
		// The value goes on the x axis only, with y and z at zero.
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer()).setValues(new float[] {force, 0, 0}).build());
	}

	private Vibrator vibrator() {
		return (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
	}
}
