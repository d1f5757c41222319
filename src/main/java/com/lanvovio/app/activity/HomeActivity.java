/*
 * Main screen that hosts fragments in one container and swaps them by index, with BottomBar tabs
 * and title-bar clicks routed through listener classes built with this activity, and the sliding
 * menu calling back into it. switchFragment resets the shared title bar, then reuses or lazily
 * creates the fragment for indexes 0 to 3, while 21 and 22 build a new one each time; showFragment
 * hides the current fragment and adds or shows the target. On resume and after login, checkRemind
 * may send up to two reminder GET requests whose results reach HomeTaskCallback tagged by type.
 * Back goes to the remind page first, otherwise a second press within 3.5 seconds exits.
 */
package com.lanvovio.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanvovio.app.R;
import com.lanvovio.app.fragment.FreeTryFragment;
import com.lanvovio.app.fragment.HomeFragment;
import com.lanvovio.app.fragment.NearbyShopFragment;
import com.lanvovio.app.fragment.ShakeFragment;
import com.lanvovio.app.fragment.ShopFragment;
import com.lanvovio.app.fragment.WebViewFragment;
import com.lanvovio.app.http.NetworkRequestTask;
import com.lanvovio.app.http.RequestParams;
import com.lanvovio.app.http.ResultListener;
import com.lanvovio.app.parser.CouponListParser;
import com.lanvovio.app.parser.ProductListParser;
import com.lanvovio.app.parser.ResponseParser;
import com.lanvovio.app.utils.DateUtils;
import com.lanvovio.app.utils.LogUtils;
import com.lanvovio.app.utils.ToastUtils;
import com.lanvovio.app.utils.UserPrefs;
import com.lanvovio.app.views.BottomBar;
import com.lanvovio.app.views.MySlidingMenu;
import com.lanvovio.app.views.Tabbable;
import com.lanvovio.app.views.TitleBar;
import com.umeng.update.UmengUpdateAgent;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener,
		Tabbable {

	private Activity activity;

	private View rootLayout;

	/**
	 * Created in initFragments and used by every showFragment call, so initFragments must run
	 * before the first switch.
	 */
	private MySlidingMenu slidingMenu;

	private FrameLayout container;

	BottomBar bottomBar;
	TitleBar titleBar;

	private HomeFragment homeFragment;

	private FreeTryFragment productFragment;

	private ShakeFragment shakeFragment;

	private NearbyShopFragment shakeShopFragment;

	private ShopFragment shopListFragment;

	private WebViewFragment remindFragment;

	/**
	 * The fragment now visible in the container; showFragment hides it before showing another, so
	 * initFragments sets it to homeFragment before any switch.
	 */
	private Fragment currentFragment;

	private LinearLayout bottomBarContainer = null;
	/**
	 * 最后一次按后退键的时间
	 */
	private long lastBackPressTime = 0;

	/**
	 * 申请提醒
	 */
	private final String applyRemindType = "req_type_remind_apply";
	/**
	 * 蛋糕券提醒
	 */
	private final String couponRemindType = "req_type_remind_coupon";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		activity = this;

		requestLocation();
		initViews();

		initListeners();

		UmengUpdateAgent.update(this);

	}

	private void initViews() {
		rootLayout = findViewById(R.id.root_layout);
		container = (FrameLayout) findViewById(R.id.container);
		titleBar = (TitleBar) findViewById(R.id.tb_title);
		bottomBarContainer = (LinearLayout) findViewById(R.id.bottombar_container);
		
		LogUtils.info("HomeActivity", "init BottomBar start");
		bottomBar = new BottomBar(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		bottomBarContainer.removeAllViews();
		bottomBarContainer.addView(bottomBar, params);
		bottomBar.setSelected(0);
		LogUtils.info("HomeActivity", "init BottomBar end");

		initFragments();
		// initFragments has already added homeFragment as current, so this call skips the
		// transaction and only sets the title and the logout button.
		switchFragment(0);
	}

	private void initListeners() {
		titleBar.setBarClickListener(new HomeTitleClickListener(this));

		bottomBar.setOnBarTabClickListener(new HomeTabListener(this));

		setTouchEnabled(false);

		registerActionReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
		// If the remind page is showing but the user is no longer logged in, fall back to the home
		// tab and keep the bottom bar in step.
		if ((currentFragment instanceof WebViewFragment)
				&& !UserPrefs.getInstance().isLoggedIn()) {
			switchFragment(0);
			bottomBar.setSelected(0);
		}

		checkRemind();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * 初始化所有的碎片化页面
	 */
	private void initFragments() {
		container.removeAllViews();
		homeFragment = new HomeFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.container, homeFragment);
		currentFragment = homeFragment;
		// currentFragment is set at once while the commit itself runs later, so showFragment
		// compares against homeFragment right away.
		ft.commit();

		slidingMenu = new MySlidingMenu(this);
		slidingMenu.setOnMenuItemClick(this);

	}

	public void switchFragment(int item) {
		LogUtils.info("HomeActivity", "switchFragment to:" + item);
		// Background, visibility, left button mode and right frame are reset on every switch, so
		// each case only changes what differs; case 2 changes the background and case 3 hides the
		// bar.
		rootLayout.setBackgroundColor(getResources().getColor(R.color.main_bg));
		titleBar.setVisibility(View.VISIBLE);
		titleBar.setTitleLeft(3);
		titleBar.clearRightFrame2();
		switch (item) {
		case 0:
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
			}
			titleBar.setMiddleText(getResources().getString(
					R.string.fragment_home_title));
			// Each hosted fragment receives the shared title bar through its field.
			homeFragment.titleBar = titleBar;
			showFragment(homeFragment);
			break;
		case 1:
			// 看，试
			if (productFragment == null) {
				productFragment = new FreeTryFragment();
			}
			productFragment.titleBar = titleBar;
			titleBar.setMiddleText(getResources().getString(
					R.string.fragment_product_title));
			showFragment(productFragment);
			break;
		case 2:
			// 摇，免费试
			rootLayout.setBackgroundColor(getResources().getColor(
					R.color.grey_bg_color));
			if (shakeFragment == null) {
				shakeFragment = new ShakeFragment();
			}
			shakeFragment.titleBar = titleBar;
			titleBar.setMiddleText(getResources().getString(
					R.string.fragment_shake_title));

			showFragment(shakeFragment);
			break;
		case 3:
			// 提醒
			if (remindFragment == null) {
				// Created once with its arguments, so later visits reuse the same page and bundle.
				remindFragment = new WebViewFragment();
				Bundle bundle = new Bundle();
				bundle.putString("reqUrl",
						"http://api.example/rest/index.php?c=remind&a=index&birthday=%s");
				bundle.putString(
						"name",
						getResources().getString(
								R.string.fragment_notify_title));
				remindFragment.setArguments(bundle);
			}
			titleBar.setMiddleText(getResources().getString(
					R.string.fragment_notify_title));
			titleBar.setTitleLeft(1);
			titleBar.setVisibility(View.GONE);
			showFragment(remindFragment);
			// The remind page is shown before the redirect; if the user returns still logged out,
			// onResume switches back to tab 0.
			if (!UserPrefs.getInstance().isLoggedIn()) {
				// 没登录，跳转登录
				ToastUtils.showResource(activity, R.string.tip_text_login);
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
			} else if (UserPrefs.getInstance().getBirthday() <= 0) {
				// 没设置生日
				ToastUtils.show(activity, "请完善个人信息");
				// Reached when the stored birthday is zero or less, which counts as not set, so
				// the profile screen opens.
				Intent intent = new Intent(activity, ProfileActivity.class);
				activity.startActivity(intent);
			}
			break;
		case 21:
			// 附近商铺
			if (shakeShopFragment != null) {
				// Any earlier instance is removed and a new one created, so these pages start
				// fresh on every visit, unlike tabs 0 to 3.
				getSupportFragmentManager().beginTransaction().remove(shakeShopFragment).commit();
			}
			shakeShopFragment = new NearbyShopFragment();
			shakeShopFragment.titleBar = titleBar;
			titleBar.setMiddleText(getResources().getString(
					R.string.fragment_shake_shop_title));
			titleBar.setTitleLeft(1);
			showFragment(shakeShopFragment);
			break;
		case 22:
			// 商铺列表
			if (shopListFragment != null) {
				getSupportFragmentManager().beginTransaction().remove(shopListFragment).commit();
			}
			shopListFragment = new ShopFragment();
			shopListFragment.titleBar = titleBar;
			titleBar.setMiddleText(getResources().getString(
					R.string.fragment_shake_shop_title));
			titleBar.setTitleLeft(1);
			showFragment(shopListFragment);
			break;
		}
	}

	/**
	 * 展示碎片化页面
	 * 
	 * @param fragment
	 *            要展示的页面
	 */
	public void showFragment(Fragment fragment) {

		// 如果要切换的页面并不是当前的碎片化页面，则切换页面
		if (currentFragment != fragment) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// Fragments are hidden rather than removed here, so a tab keeps its state and is only
			// added on its first visit.
			if (!fragment.isAdded()) {
				ft.hide(currentFragment).add(R.id.container, fragment).commit();
			} else {
				ft.hide(currentFragment).show(fragment).commit();
			}
			currentFragment = fragment;
			// 根据实际情况，摇一摇
			if (shakeFragment != null && fragment instanceof ShakeFragment) {
				// 开始摇晃
				shakeFragment.startShaking();
			} else if (shakeFragment != null
					&& !(fragment instanceof ShakeFragment)) {
				// Any switch to a fragment other than the shake one stops shaking, so it runs only
				// while that fragment is visible.
				shakeFragment.stopShaking();
			}
		}
		slidingMenu.updateLogoutButton();
	}

	/**
	 * 登录成功
	 */
	@Override
	public void onLoginSucceeded() {
		slidingMenu.updateLogoutButton();
		checkRemind();
		// The remind page reloads only when it is current and reports needsReload.
		if ((currentFragment instanceof WebViewFragment)
				&& (remindFragment != null) && (remindFragment.needsReload)) {
			remindFragment.loadPage();
		}
	}

	/**
	 * 资料变更
	 */
	@Override
	public void onProfileChanged() {
		// If the remind page exists, its web history is cleared and it reloads whether or not it
		// is visible.
		if (remindFragment != null) {
			remindFragment.clearHistory();
			remindFragment.loadPage();
			titleBar.setTitleLeft(3);
		}
	}

	/**
	 * 当前碎片化页面的回退事件处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back on the remind page goes back in its web history first, then to the exit logic.
			if (currentFragment == remindFragment) {
				remindFragment.onBackPressed();
				return true;
			}
			// Only ACTION_DOWN events reach the exit logic.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				exitOnDoubleBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 碎片化页面的回调函数
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.debug("HomeActivity", "requestCode =" + requestCode
				+ ",resultCode=" + resultCode);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (currentFragment != null) {
			// currentFragment is passed to itself, so showFragment skips the transaction and only
			// refreshes the logout button.
			showFragment(currentFragment);
		}
	}

	@Override
	protected void onSwipeBack(int direction) {

	}

	/**
	 * 按后退键退出
	 */
	public void exitOnDoubleBack() {
		// Example: a first press at time t shows the toast and stores t; a press at t+2000 gives
		// 2000, not over 3500, and exits; a press at t+4000 shows the toast again and restarts the
		// window. The initial 0 makes the first press always show the toast.
		if (System.currentTimeMillis() - lastBackPressTime > 3500) {
			ToastUtils.showResource(activity, R.string.homeactivity_finish_tips);
			lastBackPressTime = System.currentTimeMillis();
		} else {
			lastBackPressTime = 0;
			finish();
			// After finish, the whole app process is killed, not just this activity.
			android.os.Process.killProcess(android.os.Process.myPid());

		}
	}

	/**
	 * 展开/隐藏左滑呼出侧边栏
	 */
	public void toggleMenu() {
		if (!slidingMenu.isOpen()) {
			slidingMenu.open();
		} else {
			slidingMenu.close();
		}
	}

	/**
	 * 检查是否有申请提醒和蛋糕券提醒
	 */
	private void checkRemind() {
		// 没引导过，啥也不推
		if (!UserPrefs.getInstance().isUserGuide()) {
			LogUtils.info("HomeActivity", "isRemind is false");
			return;
		}
		// 没登录，啥也不推
		if (!UserPrefs.getInstance().isLoggedIn()) {
			LogUtils.info("HomeActivity", "isLogin is false");
			return;
		}

		long currentTime = System.currentTimeMillis();

		// 当天只会推一次申请
		long lastLoadedTryTime = UserPrefs.getInstance().getRemindTryLastTime();
		LogUtils.info("HomeActivity", "lastLoadedTryTime=" + lastLoadedTryTime
				+ ",currentTime=" + currentTime);
		// The apply reminder is requested unless DateUtils.isToday reports the stored time as
		// today; this method never updates that stored time itself.
		if (!DateUtils.isToday(lastLoadedTryTime)) {
			requestRemind("http://api.example/rest/api/user/myapply_remind/",
					applyRemindType, new ProductListParser());
		}

		// 当天只会推一次蛋糕券
		long lastNotifyTime = UserPrefs.getInstance().getRemindNotifyLastTime();
		LogUtils.info("HomeActivity", "lastLoadedNotifyTime=" + lastNotifyTime
				+ ",currentTime=" + currentTime);
		if (!DateUtils.isToday(lastNotifyTime)) {
			requestRemind("http://api.example/rest/api/user/mycoupon_remind/",
					couponRemindType, new CouponListParser());
		}
	}

	/**
	 * 检查提醒结果
	 */
	ResultListener callback = new HomeTaskCallback(this);

	/**
	 * 请求提醒
	 * 
	 * @param url
	 *            请求url
	 * @param reminderType
	 *            提醒类型
	 * @param parser
	 *            响应解析器
	 */

	private void requestRemind(String url, String reminderType,
			ResponseParser parser) {
		try {
			// Each call builds a new task that is not kept in a field, so nothing in this class
			// cancels it.
			NetworkRequestTask request = new NetworkRequestTask(activity,
					parser);
			request.setListener(callback);
			request.setData(reminderType);
			request.setTag(reminderType);
			RequestParams params = new RequestParams();
			params.put("url", url);
			params.put("httpmethod",
					"GET");
			request.setParams(params);
			request.execute(params);
		} catch (Exception ex) {
			// Failures while building or starting the request are only printed.
			ex.printStackTrace();
		}
	}

}
