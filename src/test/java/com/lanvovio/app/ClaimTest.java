/*
 * Robolectric tests for claiming trials and coupons and for the screens listing what the user has,
 * checked both on screen and in the test server's own tables, which record reads by reflection.
 * Rows are found by their text through row, which searches only the laid-out children of the first
 * shown ListView and scrolls one position at a time until the row appears. Tests that need a
 * particular shop near the top of the home list set the device location first. Traffic counts are
 * read back from the file the app saves in its cache directory.
 */
package com.lanvovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvovio.app.activity.BaiduMapActivity;
import com.lanvovio.app.activity.HomeActivity;
import com.lanvovio.app.activity.ItemApplyActivity;
import com.lanvovio.app.activity.ItemInfoActivity;
import com.lanvovio.app.activity.LoginActivity;
import com.lanvovio.app.activity.MyApplyActivity;
import com.lanvovio.app.activity.MyApplyActivity2;
import com.lanvovio.app.activity.MyCouponActivity;
import com.lanvovio.app.activity.MyCouponActivity2;
import com.lanvovio.app.utils.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Claiming free trials and shop coupons, the voucher, the user's own trials and coupons, traffic
 * accounting and the location kept for requests. Items and shops used here (trials 17, 20, 7, 2;
 * shops 5, 10) are chosen away from the home list's first rows.
 */
public class ClaimTest extends AppTest {

	private ItemInfoActivity detail(String id) {
		// The detail is treated as loaded once its title text is non-empty.
		ItemInfoActivity info = open(new Intent(app, ItemInfoActivity.class).putExtra("id", id));
		waitUntil("item " + id, () -> text(info, R.id.tvTitle).length() > 0);
		return info;
	}

	/** The on-screen row of the screen's list that shows the text, scrolled into view once loaded. */
	private static View row(Activity a, String text) {
		// Waits for a shown list with laid-out children, since rows are searched among children,
		// not adapter positions.
		waitUntil("a list with " + text, () -> list(a) != null && list(a).getChildCount() > 0);
		ListView list = list(a);
		// At most one scroll per adapter position; after each selection the idle lets the list lay
		// out the new children before the next search.
		for (int i = 0; i < list.getCount(); i++) {
			for (int c = 0; c < list.getChildCount(); c++) {
				if (texts(list.getChildAt(c)).contains(text)) {
					return list.getChildAt(c);
				}
			}
			list.setSelection(i);
			idle(50);
		}
		throw new AssertionError("no row with " + text + " in\n" + texts(list));
	}

	private static ListView list(Activity a) {
		// Takes the first shown ListView found depth-first, so on tabbed screens it finds the
		// current tab's list and skips hidden ones.
		return find(a.getWindow().getDecorView(), ListView.class);
	}

	@SuppressWarnings("unchecked")
	private static <T> T find(View v, Class<T> type) {
		// isShown is false when the view or any ancestor is hidden, which skips inactive tabs.
		if (type.isInstance(v) && v.isShown()) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The server's record (apply or claim) of the demo user for the item or coupon id. */
	@SuppressWarnings("unchecked")
	private static Object record(String table, String key, int id) throws Exception {
		// Holds the server object's monitor while iterating its table; returns null when the user
		// has no record for that id.
		synchronized (server) {
			for (Object r : ((Map<Integer, Object>) field(server, table)).values()) {
				if ((int) field(r, "uid") == 1 && (int) field(r, key) == id) {
					return r;
				}
			}
		}
		return null;
	}

	/** The device's location fix, with the province and city the location SDK reports. */
	private void setPlace(double lat, double lng, String province, String city) {
		// The province and city go in the location's extras; simulateLocation hands the location
		// to the app's registered listeners.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setAccuracy(20);
		fix.setTime(System.currentTimeMillis());
		Bundle extras = new Bundle();
		extras.putString("province", province);
		extras.putString("city", city);
		fix.setExtras(extras);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	private HomeActivity home() {
		HomeActivity home = open(HomeActivity.class);
		// More than one row is needed because the list's count includes header rows.
		waitUntil("home list", () -> list(home) != null && list(home).getCount() > 1);
		return home;
	}

	@Test
	public void claimFreeTrialFromDetail() {
		logIn();
		ItemInfoActivity info = detail("17");
		String stock = text(info, R.id.tvNum);
		info.findViewById(R.id.get_btn).performClick();
		ItemApplyActivity apply = next();
		type(apply, R.id.edit_name, "张三");
		type(apply, R.id.edit_phone, "13912345678");
		type(apply, R.id.edit_address, "上海市徐汇区漕溪北路88号");
		apply.findViewById(R.id.btn_submit).performClick();
		waitUntil("claim closes", apply::isFinishing);
		assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());
		idle(100);
		assertEquals("已领取", text(info, R.id.get_btn));
		ItemInfoActivity again = detail("17");
		assertEquals("已领取", text(again, R.id.get_btn));
		// Strips every non-digit from the stock text, so a text showing 12 left gives 12, and a
		// successful claim should show 11.
		int left = Integer.parseInt(stock.replaceAll("\\D", "")) - 1;
		assertEquals("剩余" + left + "件", text(again, R.id.tvNum));
	}

	@Test
	public void receiveShopCoupon() throws Exception {
		// The location is set near this shop so it sorts near the top of the home list.
		setLocation(31.1596, 121.3507);
		logIn();
		HomeActivity home = home();
		View shop = row(home, "孩子王(七宝店)");
		assertEquals("40代金券", text(shop, R.id.coupon_btn));
		shop.findViewById(R.id.coupon_btn).performClick();
		waitUntil("voucher", () -> ShadowDialog.getLatestDialog() != null);
		assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());
		Dialog voucher = ShadowDialog.getLatestDialog();
		assertTrue(voucher.isShowing());
		assertEquals("恭喜您已经成功领取孩子王(七宝店)40元现金抵用券，", text(voucher, R.id.text_succ));
		// The code on the voucher must equal the one the server stored for coupon 9.
		assertEquals(field(record("claims", "cid", 9), "code"), text(voucher, R.id.text_code));
		idle(100);
		assertEquals("已领取", text(row(home, "孩子王(七宝店)"), R.id.coupon_btn));
	}

	@Test
	public void voucherShowsCodeBarcodeQrAndDate() {
		logIn();
		MyCouponActivity coupons = open(MyCouponActivity.class);
		row(coupons, "童装代金券").findViewById(R.id.btn_info).performClick();
		Dialog voucher = ShadowDialog.getLatestDialog();
		assertTrue(voucher.isShowing());
		assertEquals("880034567890", text(voucher, R.id.text_code));
		assertNotNull(((ImageView) voucher.findViewById(R.id.img_barcode)).getDrawable());
		assertNotNull(((ImageView) voucher.findViewById(R.id.img_qr)).getDrawable());
		// With its number below, a barcode is as wide as the number's strip (280 plus 20 each side).
		assertEquals(320, BitmapUtils.createBarcodeWithText(app, "880034567890", 280, 80, true).getWidth());
		assertEquals("有效期至：2099-12-31", text(voucher, R.id.text_diedline));
		assertTrue(text(voucher, R.id.text_content).contains("凭此券可抵扣25元现金"));
		// The close image dismisses the dialog.
		voucher.findViewById(R.id.img_close).performClick();
		assertFalse(voucher.isShowing());
	}

	@Test
	public void myCouponsThreeTabs() {
		logIn();
		HomeActivity home = open(HomeActivity.class);
		home.findViewById(R.id.layout_coupon).performClick();
		MyCouponActivity coupons = next();
		assertTrue(texts(coupons).contains("我的礼券"));
		row(coupons, "童装代金券");
		// btn_2 and btn_3 switch tabs; each tab's list must show its own coupon.
		coupons.findViewById(R.id.btn_2).performClick();
		row(coupons, "满200减30");
		coupons.findViewById(R.id.btn_3).performClick();
		row(coupons, "春节特惠券").findViewById(R.id.btn_map).performClick();
		Intent map = shadowOf(app).getNextStartedActivity();
		assertEquals(BaiduMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("好孩子母婴生活馆", map.getStringExtra("name"));
		assertEquals(31.2118, map.getDoubleExtra("lat", 0), 1e-6);
	}

	@Test
	public void myTrialsThreeTabs() {
		logIn();
		HomeActivity home = open(HomeActivity.class);
		home.findViewById(R.id.layout_try).performClick();
		MyApplyActivity trials = next();
		assertTrue(texts(trials).contains("我的试用"));
		row(trials, "孕妇营养奶粉(小罐)");
		trials.findViewById(R.id.btn_3).performClick();
		row(trials, "新年限定婴儿礼盒");
		trials.findViewById(R.id.btn_2).performClick();
		View got = row(trials, "宝宝洗发沐浴露二合一");
		got.findViewById(R.id.btn_map).performClick();
		Intent map = shadowOf(app).getNextStartedActivity();
		assertEquals(BaiduMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("爱婴坊(中山公园店)", map.getStringExtra("name"));
		got.performClick();
		ItemInfoActivity info = next();
		waitUntil("item", () -> "宝宝洗发沐浴露二合一".equals(text(info, R.id.tvTitle)));
	}

	@Test
	public void slidingTabStripScreens() {
		logIn();
		// Per screen: three tab labels, then a text found only on the third page.
		String[][] screens = { { "未领取", "已领取", "已过期", "新年限定婴儿礼盒" }, { "未使用", "已使用", "已过期", "春节特惠券" } };
		Class<?>[] types = { MyApplyActivity2.class, MyCouponActivity2.class };
		for (int s = 0; s < 2; s++) {
			Activity screen = open(new Intent(app, types[s]));
			// The tabs view's first child is the strip holding one label per tab.
			ViewGroup strip = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.tabs)).getChildAt(0);
			assertEquals(3, strip.getChildCount());
			for (int i = 0; i < 3; i++) {
				assertEquals(screens[s][i], ((TextView) strip.getChildAt(i)).getText().toString());
			}
			ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
			// Before the third tab is chosen, its page's text must not be shown.
			assertFalse(texts(pager).contains(screens[s][3]));
			strip.getChildAt(2).performClick();
			// A tap on a strip label sets the pager's page at once; its content may load later.
			assertEquals(2, pager.getCurrentItem());
			String last = screens[s][3];
			waitUntil("page 3 of " + types[s].getSimpleName(), () -> texts(pager).contains(last));
		}
	}

	@Test
	public void trafficCountedPerNetworkType() throws Exception {
		File saved = new File(app.getCacheDir(), "traffic_data");
		detail("2");
		// The first request goes out on the default mobile network, so only mobile counts grow.
		waitUntil("mobile traffic saved", () -> counts(saved, "mobileReceived") > 0);
		assertTrue(counts(saved, "mobileSent") > 0);
		assertEquals(0, counts(saved, "wifiSent"));
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The connectivity broadcast tells the app the network is now Wi-Fi.
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		idle(10);
		// Mobile bytes read now must stay the same after a request made on Wi-Fi.
		long mobile = counts(saved, "mobileReceived");
		detail("2");
		waitUntil("wifi traffic saved", () -> counts(saved, "wifiReceived") > 0);
		assertTrue(counts(saved, "wifiSent") > 0);
		assertEquals(mobile, counts(saved, "mobileReceived"));
	}

	/** Bytes of one kind in the saved traffic file, all ids and flags summed; 0 while unsaved. */
	private static long counts(File saved, String kind) {
		// Any failure, such as the file not written yet, returns 0, so waitUntil keeps polling
		// instead of failing.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(saved))) {
			long sum = 0;
			for (Object info : ((Map<?, ?>) in.readObject()).values()) {
				// Each value in the saved map holds an array of counts per kind; all arrays are
				// summed.
				for (long n : (long[]) field(info, kind)) {
					sum += n;
				}
			}
			return sum;
		} catch (Exception e) {
			return 0;
		}
	}

	@Test
	public void locationKeptForRequests() throws Exception {
		setPlace(31.1703, 121.3954, "上海市", "上海市");
		logIn();
		HomeActivity home = home();
		// The list shows this shop at distance 0, as the location sits on it.
		assertEquals("0 米", text(row(home, "可爱可亲母婴"), R.id.tvDistance));
		ItemApplyActivity apply = open(new Intent(app, ItemApplyActivity.class).putExtra("id", "20"));
		type(apply, R.id.edit_name, "李四");
		type(apply, R.id.edit_phone, "13812345678");
		type(apply, R.id.edit_address, "闵行区虹梅路1801号");
		apply.findViewById(R.id.btn_submit).performClick();
		waitUntil("claim closes", apply::isFinishing);
		Object claim = record("applies", "pid", 20);
		// The claim the server stored carries the province and city from the location's extras.
		assertEquals("上海市", field(claim, "province"));
		assertEquals("上海市", field(claim, "city"));
	}

	@Test
	public void claimFormChecks() throws Exception {
		// Logged out, the form toasts, finishes and starts the login screen.
		ItemApplyActivity apply = open(new Intent(app, ItemApplyActivity.class).putExtra("id", "7"));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertTrue(apply.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		logIn();
		ItemApplyActivity form = open(new Intent(app, ItemApplyActivity.class).putExtra("id", "7"));
		// Each step is name, phone, address and the expected toast; each fills the fields the step
		// before checked, so the next rule is the one that fails, and an address of one space is
		// refused.
		String[][] steps = { { "", "", "", "姓名不能为空" }, { "王五", "", "", "手机号不能为空" },
				{ "王五", "12345678901", "", "不存在此号段" },
				{ "王五", "13712345678", " ", "地址码不能为空" } };
		for (String[] step : steps) {
			type(form, R.id.edit_name, step[0]);
			type(form, R.id.edit_phone, step[1]);
			type(form, R.id.edit_address, step[2]);
			form.findViewById(R.id.btn_submit).performClick();
			assertEquals(step[3], ShadowToast.getTextOfLatestToast());
		}
		// No check passed, so no request was sent and loading never showed.
		assertEquals(View.GONE, form.findViewById(R.id.loading).getVisibility());
		// A filled form goes to the server, which refuses: trial 7 is out of stock.
		type(form, R.id.edit_address, "静安区南京西路1266号");
		form.findViewById(R.id.btn_submit).performClick();
		waitUntil("refusal", () -> "已经被领完了".equals(ShadowToast.getTextOfLatestToast()));
		// A refusal keeps the form open with its fields, and the server stores no claim.
		assertFalse(form.isFinishing());
		assertEquals(View.VISIBLE, form.findViewById(R.id.layout_info).getVisibility());
		assertNull(record("applies", "pid", 7));
	}

	@Test
	public void couponButtonRules() {
		setLocation(31.2043, 121.3912);
		HomeActivity home = home();
		View shop = row(home, "乐友孕婴童(虹桥店)");
		assertEquals("25代金券", text(shop, R.id.coupon_btn));
		shop.findViewById(R.id.coupon_btn).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Logged in since the list loaded: the server already has this coupon for the user.
		logIn();
		shop.findViewById(R.id.coupon_btn).performClick();
		waitUntil("already claimed", () -> "已领取过了".equals(ShadowToast.getTextOfLatestToast()));
		idle(100);
		assertEquals("已领取", text(row(home, "乐友孕婴童(虹桥店)"), R.id.coupon_btn));
		// Already claimed, no voucher dialog opens.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
