/*
 * Robolectric tests that drive the browsing screens against the local test server, reached through
 * the http.proxyPort system property, and wait on views with waitUntil before reading their text.
 * Tests that check what the app asks for first call recordRequests, which points that property at
 * a relaying socket that logs each request line in order. Failure tests point the property at a
 * port nothing listens on, then back at server.port(). The rows, row and cellsText helpers count
 * and build adapter rows minus ListView header and footer rows, so indexes match the data the
 * screen shows. The recorder socket is per-test state, closed in stopRecorder.
 */
package com.lanvovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.lanvovio.app.activity.BaiduMapActivity;
import com.lanvovio.app.activity.HomeActivity;
import com.lanvovio.app.activity.ItemFreeTryActivity;
import com.lanvovio.app.activity.ItemInfoActivity;
import com.lanvovio.app.activity.NotifyInfoActivity;
import com.lanvovio.app.activity.NotifyListActivity;
import com.lanvovio.app.activity.ShakeActivity;
import com.lanvovio.app.activity.ShopInfoActivity;
import com.lanvovio.app.activity.WebViewActivity;
import com.lanvovio.app.adapter.ItemGridAdapter;
import com.lanvovio.app.model.ItemEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Browsing: the home list, the free-trial grid, shops, item detail, the map route, notices, web pages. */
public class BrowseTest extends AppTest {
	/**
	 * Request lines containing "/rest/", in arrival order; a CopyOnWriteArrayList because the
	 * accept thread adds to it while the test thread calls toString, size and get.
	 */
	private final List<String> requests = new CopyOnWriteArrayList<>();
	/**
	 * Stays null unless recordRequests ran; closing it makes accept throw, which ends the relay's
	 * accept loop.
	 */
	private ServerSocket recorder;

	@After
	public void stopRecorder() throws IOException {
		// Only tests that recorded have a socket to close.
		if (recorder != null) {
			recorder.close();
		}
	}

	@Test
	public void homeListShowsNearbyShopsNearestFirstUnderTwoFreeTrialsAndPagesOnScroll() throws Exception {
		recordRequests();
		HomeActivity home = open(HomeActivity.class);
		ListView list = home.findViewById(R.id.list);
		// The first page holds 15 shops, and the recorded request carries the location and page=1.
		waitUntil("the first page", () -> rows(list) == 15);
		assertTrue(requests.toString().contains("lat=31.2304&lng=121.4737&page=1"));
		double last = 0;
		// Distances must never decrease down the page: for example "0.8 千米" then "1.2 千米" parse to
		// 0.8 and 1.2 and pass.
		for (int i = 0; i < 15; i++) {
			String distance = text(row(list, i), R.id.tvDistance);
			assertTrue(distance, distance.endsWith(" 千米"));
			double km = Double.parseDouble(distance.replace(" 千米", ""));
			assertTrue("nearest first", km >= last);
			last = km;
		}
		// The free-trial header is the parent of layout_latest_free, so its visibility and
		// container are read there.
		View header = (View) home.findViewById(R.id.layout_latest_free).getParent();
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals(2, ((ViewGroup) header.findViewById(R.id.container)).getChildCount());
		// texts joins the header's text views with newlines, so both cells' title, price and
		// button appear in order.
		assertTrue(texts(header).contains("婴儿指甲剪套装\n￥ 28\n免费领取\n宝宝摇铃玩具\n￥ 33\n免费领取"));

		scrollToEnd(list);
		// The second page adds 3 rows (15 + 3 = 18), fewer than the page size of 15.
		waitUntil("the second page", () -> rows(list) == 18);
		assertTrue(requests.toString().contains("&page=2&pagesize=15"));
		// The empty third page ends the list: the footer goes, and scrolling asks for nothing more.
		scrollToEnd(list);
		View footer = home.findViewById(R.id.rl_footview);
		waitUntil("the end of the list", () -> requests.toString().contains("&page=3&")
				&& footer.getVisibility() == View.GONE);
		// Once the list has ended, a further scroll must send nothing, so the first request after
		// this count must be the shop's own.
		int sent = requests.size();
		scrollToEnd(list);
		row(list, 0).performClick();
		next();
		waitUntil("the shop request", () -> requests.size() > sent);
		assertTrue(requests.get(sent), requests.get(sent).contains("shopid=8&"));
		// The extra scroll and the tap leave the list at 18 rows.
		assertEquals(18, rows(list));
	}

	@Test
	public void homeListRetriesAfterAFailure() throws Exception {
		// Binding port 0 and closing it at once yields a port nothing listens on, so every request
		// through it fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		HomeActivity home = open(HomeActivity.class);
		View failed = home.findViewById(R.id.empty_failed);
		waitUntil("the failed panel", () -> failed.getVisibility() == View.VISIBLE);
		assertEquals("加载失败，点击重试", text(failed, R.id.tv_fail));

		// With the proxy port back on the server, a tap on the failed panel loads the list again.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		failed.performClick();
		ListView list = home.findViewById(R.id.list);
		waitUntil("the shops", () -> list.getVisibility() == View.VISIBLE && rows(list) == 15);
		assertEquals(View.GONE, failed.getVisibility());

		// A later page that fails keeps the shops shown, with the retry footer under them.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		scrollToEnd(list);
		View retry = home.findViewById(R.id.footer_page_retry_btn);
		waitUntil("the retry footer", () -> retry.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, list.getVisibility());
		// Restoring the port before the footer's retry lets that retry load the missing 3 shops.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		retry.performClick();
		waitUntil("the second page", () -> rows(list) == 18);
	}

	@Test
	public void freeTrialGridPagesBySinceIdToTheEnd() throws Exception {
		recordRequests();
		HomeActivity home = open(HomeActivity.class);
		// Taps the free-trial tab by its label in the home window.
		tap(home.getWindow().getDecorView(), "免费试");
		AdapterView<?> grid = home.findViewById(R.id.grid);
		waitUntil("20 free trials", () -> rows(grid) == 20);
		// The first grid request starts at since_id=0 and asks for 20.
		assertTrue(requests.toString().contains("status=0&hidecontent=1&since_id=0&count=20"));
		assertEquals("婴儿指甲剪套装\n￥ 28\n免费领取\n", texts(row(grid, 0)));

		scrollToEnd(grid);
		waitUntil("4 more", () -> rows(grid) == 24);
		// The next page is asked by since_id rather than page number; 20 + 4 = 24 rows, a short
		// page.
		assertTrue(requests.toString().contains("&since_id=5&count=20"));
		int sent = requests.size();
		scrollToEnd(grid);
		// A tap on a cell opens its detail, whose request follows any the scroll made.
		row(grid, 23).performClick();
		ItemInfoActivity detail = next();
		waitUntil("the detail request", () -> requests.size() > sent);
		// The trailing space marks the end of the path before the request line's protocol, so id=1
		// is matched but not id=10.
		assertTrue(requests.get(sent), requests.get(sent).contains("freetry/list/id=1 "));
		waitUntil("the item", () -> texts(detail).contains("柔薄透气，一包10片，适合3-8公斤宝宝。"));
		assertTrue(texts(detail), texts(detail).contains("婴儿纸尿裤试用装(S码)\n"));
		// Not logged in, the detail's button still offers the claim, enabled.
		assertButton(detail.findViewById(R.id.get_btn), "免费领取", true);
	}

	@Test
	public void freeTrialGridClaimButtonShowsClaimableClaimedAndNoneLeft() throws Exception {
		// Logged in, the grid can show the user's claimed state.
		logIn();
		HomeActivity home = open(HomeActivity.class);
		tap(home.getWindow().getDecorView(), "免费试");
		AdapterView<?> grid = home.findViewById(R.id.grid);
		waitUntil("the free trials", () -> rows(grid) == 20);
		assertButton(cell(grid, "婴儿护臀膏"), "免费领取", true);
		assertButton(cell(grid, "孕妇营养奶粉(小罐)"), "已领取", false);
		assertButton(cell(grid, "儿童软毛牙刷套装"), "米有了", false);
		// A price with jiao shows, with its button, in a cell that a price of 0 had before.
		ItemGridAdapter cells = new ItemGridAdapter(home);
		cells.setItems(Arrays.asList(new ItemEntity(new JSONObject("{price:'0',num:5}")),
				new ItemEntity(new JSONObject("{price:'9.9',num:5}"))));
		// getView(1, oldView) must restore the price and the enabled claim button that the
		// zero-price cell had changed.
		View reused = cells.getView(1, cells.getView(0, null, grid), grid);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.tvPrice).getVisibility());
		assertButton(reused, "免费领取", true);
	}

	@Test
	public void latestFreeTrialsShowNotAppliedThenApplied() throws Exception {
		logIn();
		HomeActivity home = open(HomeActivity.class);
		View latest = home.findViewById(R.id.layout_latest_free);
		waitUntil("the header", () -> ((View) latest.getParent()).getVisibility() == View.VISIBLE);
		latest.performClick();
		ItemFreeTryActivity page = next();
		waitUntil("not applied", () -> cellsText(page.findViewById(R.id.grid)).contains("婴儿护臀膏"));
		assertTrue(texts(page).contains("免费试用\n未申请\n已申请\n"));
		assertFalse(cellsText(page.findViewById(R.id.grid)).contains("孕妇营养奶粉(小罐)"));
		// Offline at the end of the grid, the free trials stay shown.
		AdapterView<?> grid = page.findViewById(R.id.grid);
		// Clearing the active network makes the device look offline while the grid is scrolled to
		// its end; the saved info is put back afterwards.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		scrollToEnd(grid);
		assertEquals(View.VISIBLE, grid.getVisibility());
		shadowOf(cm).setActiveNetworkInfo(online);
		// Its view made anew, as on a return from the back stack, shows the same trials.
		FragmentManager fm = page.getSupportFragmentManager();
		// Detaching and reattaching the fragment rebuilds its view; executePendingTransactions
		// runs each step at once, so the grid can be read right after.
		fm.beginTransaction().detach(page.fragment).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(page.fragment).commit();
		fm.executePendingTransactions();
		AdapterView<?> again = page.findViewById(R.id.grid);
		assertTrue(again != null && cellsText(again).contains("婴儿护臀膏"));

		// Switching to the applied tab swaps the grid's contents: the applied item appears and the
		// unapplied one goes.
		tap(page.getWindow().getDecorView(), "已申请");
		waitUntil("applied", () -> cellsText(page.findViewById(R.id.grid)).contains("孕妇营养奶粉(小罐)"));
		assertFalse(cellsText(page.findViewById(R.id.grid)).contains("婴儿护臀膏"));
	}

	@Test
	public void nearbyShopsPageListsShopsWithinReach() {
		HomeActivity home = open(HomeActivity.class);
		View coupons = home.findViewById(R.id.layout_latest_coupon);
		waitUntil("the header", () -> ((View) coupons.getParent()).getVisibility() == View.VISIBLE);
		coupons.performClick();
		ShakeActivity page = next();
		ListView list = page.findViewById(R.id.list);
		// The page is reached from the coupon header's click and waits for at least one shop row.
		waitUntil("nearby shops", () -> rows(list) > 0);
		assertTrue(texts(page).startsWith("返回\n周边商铺\n"));
		String shops = cellsText(list);
		assertTrue(shops, shops.startsWith("丽婴房(淮海路店)\n"));
		assertFalse(shops.contains("孩子王(七宝店)"));
		// Turned, the page keeps one list, not the restored one under a new one.
		ShakeActivity turned = Robolectric.buildActivity(ShakeActivity.class).setup().recreate().get();
		assertEquals(1, ((ViewGroup) turned.findViewById(R.id.container)).getChildCount());
	}

	@Test
	public void itemDetailStatesAndUnknownItem() throws Exception {
		// A null text asks assertButton to check the button is GONE.
		assertButton(item("25"), null, false);
		assertButton(item("7"), "米有了", false);
		ItemInfoActivity free = itemActivity("12");
		// For this item the claim button is hidden, but the phone row is still shown.
		assertEquals(View.GONE, free.findViewById(R.id.get_btn).getVisibility());
		assertEquals("021-62781013", text(free.getWindow().getDecorView(), R.id.tel_tv));
		// A price with jiao shows as the server gives it.
		assertEquals("￥ 12.5", text(itemActivity("17"), R.id.tvPrice));
		logIn();
		// Only after logIn does the user's own claim show as taken.
		assertButton(item("3"), "已领取", false);

		// An id the server does not know makes the detail screen toast and finish.
		ItemInfoActivity unknown = open(new Intent(app, ItemInfoActivity.class).putExtra("id", "999"));
		waitUntil("the toast", () -> unknown.isFinishing());
		assertEquals("商品不存在!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shopDetailShowsItsFreeTrialsAndOpensTheMap() throws Exception {
		HomeActivity home = open(HomeActivity.class);
		ListView list = home.findViewById(R.id.list);
		waitUntil("the shops", () -> rows(list) == 15);
		row(list, 0).performClick();
		ShopInfoActivity shop = next();
		AdapterView<?> grid = shop.findViewById(R.id.grid);
		waitUntil("its free trials", () -> rows(grid) > 0);
		assertTrue(texts(shop).contains("丽婴房(淮海路店)\n地图\n"));
		// Its ended trial (新年限定婴儿礼盒) is not offered.
		assertEquals("宝宝润肤霜\n￥ 79\n免费领取\n", cellsText(grid));

		tap(shop.getWindow().getDecorView(), "地图");
		// getNextStartedActivity returns the intent the tap started, without running the map
		// screen, so its extras can be checked.
		Intent map = shadowOf(app).getNextStartedActivity();
		assertEquals(BaiduMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("8", map.getStringExtra("id"));
		assertEquals("丽婴房(淮海路店)", map.getStringExtra("name"));
		assertEquals("黄浦区淮海中路999号", map.getStringExtra("address"));
		assertEquals("021-64731008", map.getStringExtra("tel"));
		assertEquals(31.2168, map.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(121.4573, map.getDoubleExtra("lng", 0), 1e-9);
	}

	@Test
	public void mapShowsTheWalkingRouteToTheShopAndStepsThroughIt() throws Exception {
		HomeActivity home = open(HomeActivity.class);
		ListView list = home.findViewById(R.id.list);
		waitUntil("the shops", () -> rows(list) == 15);
		// The row's own map button opens the route directly, not the shop detail.
		row(list, 0).findViewById(R.id.map_btn).performClick();
		BaiduMapActivity map = next();
		View pre = map.findViewById(R.id.pre);
		View next = map.findViewById(R.id.next);
		// The route is ready once the next-step button shows.
		waitUntil("the route", () -> next.getVisibility() == View.VISIBLE);
		assertTrue(texts(map).contains("丽婴房(淮海路店)\n黄浦区淮海中路999号\n021-64731008\n上一步\n"));
		assertEquals(View.VISIBLE, pre.getVisibility());

		// The steps centre the map on where each starts: here, then south to the shop's latitude.
		BaiduMap shown = ((MapView) map.findViewById(R.id.map)).getMap();
		next.performClick();
		next.performClick();
		// Two forward steps put the map centre at the start of the third step; field reads the
		// map's private status by reflection.
		assertNear(31.2168, 121.4737, (LatLng) field(field(shown, "mapStatus"), "target"));
		// One step back returns the centre to the previous step's start.
		pre.performClick();
		assertNear(31.2304, 121.4737, (LatLng) field(field(shown, "mapStatus"), "target"));

		// The my-location marker follows the device, with a fix each second.
		setLocation(31.2250, 121.4700);
		// One second of idle time lets the next location update reach the map.
		idle(1000);
		Object here = field(shown, "myLocationData");
		assertNear(31.2250, 121.4700, new LatLng((double) field(here, "latitude"), (double) field(here, "longitude")));
	}

	@Test
	public void noticesListAndNoticeScreen() {
		NotifyListActivity notices = open(NotifyListActivity.class);
		ListView list = notices.findViewById(R.id.list);
		waitUntil("the notices", () -> rows(list) == 2);
		assertEquals("摇一摇找附近好店\n打开摇一摇，马上找到身边的母婴好店和优惠券。\n更多\n",
				texts(row(list, 0)));
		assertTrue(texts(row(list, 1)).startsWith("免费试用新玩法上线\n"));
		// The row's more link opens another notice list, passing the notice id as a string extra.
		row(list, 0).findViewById(R.id.tvMore).performClick();
		Intent more = shadowOf(app).getNextStartedActivity();
		assertEquals(NotifyListActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("28", more.getStringExtra("id"));

		// Opened with no extras, the notice screen still ends its loading and shows the container,
		// not the failed panel.
		NotifyInfoActivity info = open(NotifyInfoActivity.class);
		View loading = info.findViewById(R.id.loading);
		waitUntil("the notice", () -> loading.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, info.findViewById(R.id.container).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.empty_failed).getVisibility());
	}

	@Test
	public void webPageShowsItsNameAndLoadsItsUrl() {
		String url = "http://api.example/rest/index.php?c=remind&a=index&birthday=1710432000";
		WebViewActivity page = open(new Intent(app, WebViewActivity.class)
				.putExtra("reqUrl", url).putExtra("name", "成长提醒"));
		assertTrue(texts(page).contains("成长提醒"));
		WebView web = page.findViewById(R.id.webview);
		assertEquals(View.VISIBLE, web.getVisibility());
		// The page loads exactly the reqUrl extra, unchanged.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}

	// ---- helpers

	/** Puts a device proxy in front of the server that notes each request line it passes on. */
	private void recordRequests() throws IOException {
		// Port 0 on loopback picks a free port; 50 is the accept backlog.
		recorder = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		// From here the app's HTTP goes through this relay instead of straight to the server.
		System.setProperty("http.proxyPort", String.valueOf(recorder.getLocalPort()));
		Thread accept = new Thread(() -> {
			try {
				// Each accepted connection is relayed to a new socket on the server; the loop ends
				// only when accept throws after the socket is closed.
				while (true) {
					Socket phone = recorder.accept();
					Socket site = new Socket(InetAddress.getLoopbackAddress(), server.port());
					InputStream in = phone.getInputStream();
					StringBuilder line = new StringBuilder();
					// Reads the request line byte by byte up to the newline; each byte becomes one
					// char in 0–255, so ISO-8859-1 writes the same bytes back below.
					for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
						line.append((char) c);
					}
					// Greater than 0, not >= 0, because a request line begins with its method, so
					// the path never starts the line.
					if (line.indexOf("/rest/") > 0) {
						requests.add(line.toString().trim());
					}
					// The line is forwarded with its newline restored, any carriage return still
					// inside it, before the rest of the request is piped.
					site.getOutputStream().write((line + "\n").getBytes(StandardCharsets.ISO_8859_1));
					// Two pipes, one each way; each closes its far socket at end of stream, which
					// then ends the other direction too.
					pipe(in, site.getOutputStream(), site);
					pipe(site.getInputStream(), phone.getOutputStream(), phone);
				}
			} catch (IOException e) {
				// closed after the test
			}
		});
		// A daemon thread so a relay still blocked in accept cannot keep the test JVM alive.
		accept.setDaemon(true);
		accept.start();
	}

	private static void pipe(InputStream from, OutputStream to, Socket then) {
		Thread t = new Thread(() -> {
			try {
				// transferTo blocks until the source reaches end of stream or fails.
				from.transferTo(to);
			} catch (IOException e) {
				// the other side closed
			}
			try {
				then.close();
			} catch (IOException e) {
				// already closed
			}
		});
		t.setDaemon(true);
		t.start();
	}

	private ItemInfoActivity itemActivity(String id) {
		ItemInfoActivity detail = open(new Intent(app, ItemInfoActivity.class).putExtra("id", id));
		// The detail counts as loaded once its container shows.
		waitUntil("item " + id, () -> detail.findViewById(R.id.container).getVisibility() == View.VISIBLE);
		return detail;
	}

	private View item(String id) {
		return itemActivity(id).findViewById(R.id.get_btn);
	}

	private static int rows(AdapterView<?> list) {
		// Zero until an adapter is set; ListView's adapter count includes header and footer rows,
		// so 1 header + 15 shops + 1 footer gives 17 − 2 = 15.
		int n = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
		if (list instanceof ListView) {
			n -= ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount();
		}
		return n;
	}

	/** The view of the index'th row (after any header rows), as the list would show it. */
	private static View row(AdapterView<?> list, int index) {
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		// A null convertView makes the adapter build a fresh view on every call, independent of
		// what is on screen.
		return list.getAdapter().getView(headers + index, null, list);
	}

	private static String cellsText(AdapterView<?> list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < rows(list); i++) {
			out.append(texts(row(list, i)));
		}
		return out.toString();
	}

	private static View cell(AdapterView<?> grid, String title) {
		// Throws rather than returning null, so a missing title fails the test at once.
		for (int i = 0; i < rows(grid); i++) {
			View v = row(grid, i);
			if (title.equals(text(v, R.id.tvTitle))) {
				return v;
			}
		}
		throw new AssertionError("no cell " + title);
	}

	private static void assertButton(View cellOrButton, String text, boolean enabled) {
		// Accepts either the button itself or a cell, whose button is found by btnNum.
		TextView button = cellOrButton instanceof TextView ? (TextView) cellOrButton
				: (TextView) cellOrButton.findViewById(R.id.btnNum);
		if (text == null) {
			assertEquals(View.GONE, button.getVisibility());
			return;
		}
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals(text, button.getText().toString());
		assertEquals(enabled, button.isEnabled());
	}

	/** Scrolls to the last row, as a finger would. */
	private static void scrollToEnd(AdapterView<?> list) {
		// The last data row is count − 1 − footers; for 1 header, 15 rows and 1 footer that is 17
		// − 1 − 1 = 15.
		int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
		list.setSelection(list.getAdapter().getCount() - 1 - footers);
		// The short idle lets the scroll listener run and start the next page load.
		idle(10);
	}

	private static void assertNear(double lat, double lng, LatLng at) {
		assertEquals(lat, at.latitude, 1e-6);
		assertEquals(lng, at.longitude, 1e-6);
	}
}
