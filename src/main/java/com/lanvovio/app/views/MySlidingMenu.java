/*
 * Builds a left-side sliding drawer from the sliding_menu layout, attaches it to the given
 * activity, and turns taps on its rows and its bottom button into activity launches. The
 * constructor inflates the layout, registers this object as the click listener for seven rows and
 * the button, configures and attaches the drawer, then labels the button from the current login
 * state. onClick checks UserPrefs login state for the coupon, try and profile rows and for the
 * button, and sends logged-out users to LoginActivity. The button label is set once at
 * construction, and updateLogoutButton refreshes it when called again.
 */
package com.lanvovio.app.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvovio.app.R;
import com.lanvovio.app.activity.AboutAppActivity;
import com.lanvovio.app.activity.AboutUsActivity;
import com.lanvovio.app.activity.FeedBackActivity;
import com.lanvovio.app.activity.LoginActivity;
import com.lanvovio.app.activity.MyApplyActivity;
import com.lanvovio.app.activity.MyCouponActivity;
import com.lanvovio.app.activity.ProfileActivity;
import com.lanvovio.app.utils.LogUtils;
import com.lanvovio.app.utils.ToastUtils;
import com.lanvovio.app.utils.UserPrefs;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Setting drawer 侧滑菜单
 */
public class MySlidingMenu extends SlidingMenu implements View.OnClickListener{

	private Tabbable itemClickListener;

	private final LayoutInflater inflater;
	private final List<ItemHolder> menuItems;
	private final LinearLayout menuContainer;
	private Button logoutButton;
	private View menuView;
	Activity activity;

	public MySlidingMenu(Activity activity) {
		super(activity);
		this.activity=activity;
		menuItems = new ArrayList<ItemHolder>();
		inflater = LayoutInflater.from(activity);
		menuView = inflater.inflate(R.layout.sliding_menu, null);
		// This container becomes the drawer content in configureMenu, and the rows below are
		// looked up in the same inflated tree.
		menuContainer = (LinearLayout) menuView.findViewById(R.id.sliding_menu_container);

		View  couponRow = menuView.findViewById(R.id.layout_coupon);
		View  tryRow = menuView.findViewById(R.id.layout_try);
		View  profileRow = menuView.findViewById(R.id.layout_profile);
		View  settingRow = menuView.findViewById(R.id.layout_setting);
		View introduceRow = menuView.findViewById(R.id.layout_introduce);
		View feedbackRow = menuView.findViewById(R.id.layout_feedback);
		View aboutRow = menuView.findViewById(R.id.layout_about);

		couponRow.setOnClickListener(this);
		tryRow.setOnClickListener(this);
		profileRow.setOnClickListener(this);
		// layout_setting has no case in onClick, so a tap on this row only logs its id before the
		// trailing close().
		settingRow.setOnClickListener(this);
		introduceRow.setOnClickListener(this);
		feedbackRow.setOnClickListener(this);
		aboutRow.setOnClickListener(this);


		logoutButton = (Button)menuView.findViewById(R.id.btn_logout);
		logoutButton.setOnClickListener(this);
		// Must run after the activity field is assigned, because configureMenu attaches the drawer
		// to that activity.
		configureMenu();
		
		updateLogoutButton();
		
	}

	public Tabbable getItemClick() {
		return itemClickListener;
	}
	public void setOnMenuItemClick(Tabbable l) {
		itemClickListener = l;
	}
	
	/**
	 * Shows 登录 when logged out and 退出 when logged in, which matches the branch onClick takes for
	 * btn_logout. The null guard covers calls made before the button has been looked up.
	 */
	public void updateLogoutButton(){
		if(logoutButton!=null){
			if(!UserPrefs.getInstance().isLoggedIn()){
				logoutButton.setText("登录");
			}else{
				logoutButton.setText("退出");
			}
		}
	}

	private void configureMenu() {
		setMode(SlidingMenu.LEFT);
		setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		setShadowWidthRes(R.dimen.shadow_width);
		setShadowDrawable(R.drawable.menu_bg_sel);
		setBehindOffsetRes(R.dimen.slidingmenu_offset);
		setFadeDegree(0.35f);
		// The drawer is attached to the activity first, and only then is the inflated container
		// installed as its menu.
		this.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
		setMenu(menuContainer);
	}


	/**
	 * The dialog's confirm and cancel handlers are each given this menu. Closing the drawer is
	 * left to onClick's trailing close().
	 */
	private void showLogoutDialog() {
		AlertDialog dialog = new AlertDialog.Builder(activity).
				setTitle("退出账号").
				setMessage("您确定要退出账号吗？")
				.setIcon(R.drawable.ic_launcher).
				setPositiveButton("确定", new LogoutListener(this)).
				setNegativeButton("取消", new DismissListener(this)).create();
		dialog.show();
	}


	/**
	 * Logged-out taps on login-gated items return early and skip the trailing close() call. Every
	 * other path, including an unmatched id, reaches it.
	 */
	@Override
	public void onClick(View v) {
		LogUtils.info("MySlidingMenu", "getId="+v.getId());
		switch(v.getId()){

		case R.id.btn_logout:{
			// A logged-out tap goes straight to login with no toast, unlike the gated rows below.
			// A logged-in tap opens the confirmation dialog instead.
			if(!UserPrefs.getInstance().isLoggedIn()){
				Intent intent = new Intent(activity,LoginActivity.class);
				activity.startActivity(intent); 
				return;
			}else{
				showLogoutDialog();
			}
			break;
		}
		// Coupon, try and profile share one gate: when logged out, they show the login tip, open
		// LoginActivity and return, so the drawer stays open.
		case R.id.layout_coupon:{
			if(!UserPrefs.getInstance().isLoggedIn()){
				ToastUtils.showResource(activity, R.string.tip_text_login);
				Intent intent = new Intent(activity,LoginActivity.class);
				activity.startActivity(intent); 
				return;
			}else{
				Intent intent = new Intent(activity,MyCouponActivity.class);
				activity.startActivity(intent); 
			}
			break;
		}
		case R.id.layout_try:{
			if(!UserPrefs.getInstance().isLoggedIn()){
				ToastUtils.showResource(activity, R.string.tip_text_login);
				Intent intent = new Intent(activity,LoginActivity.class);
				activity.startActivity(intent); 
				return;
			}else{
				Intent intent = new Intent(activity,MyApplyActivity.class);
				activity.startActivity(intent); 
			}
			break;
		}
		case R.id.layout_profile:{
			if(!UserPrefs.getInstance().isLoggedIn()){
				ToastUtils.showResource(activity, R.string.tip_text_login);
				Intent intent = new Intent(activity,LoginActivity.class);
				activity.startActivity(intent); 
				return;
			}else{
				Intent intent = new Intent(activity,ProfileActivity.class);
				activity.startActivity(intent); 
			}
			break;
		}
		// Introduce, feedback and about rows open their screens without any login check.
		case R.id.layout_introduce:{
				Intent intent = new Intent(activity,AboutAppActivity.class);
				activity.startActivity(intent); 
			break;
		}
		case R.id.layout_feedback:{
				Intent intent = new Intent(activity,FeedBackActivity.class);
				activity.startActivity(intent); 
			break;
		}
		case R.id.layout_about:{
				Intent intent = new Intent(activity,AboutUsActivity.class);
				activity.startActivity(intent);
			break;
		}
		}
		this.close();
	}
	
	/**
	 * -1 means no item is selected. It only changes through updateSelection.
	 */
	private int selectedIndex=-1;

	/**
	 * Out-of-range indexes are ignored. Otherwise exactly one holder is bound true, so with three
	 * items, index 1 gives bind(false), bind(true), bind(false).
	 */
	private void updateSelection(int index) {
		if(index<0 || index>=menuItems.size()){
			return;
		}
		for(int i=0;i<menuItems.size();i++){
			if( i == index ){
				menuItems.get(i).bind(true);
			}else{
				menuItems.get(i).bind(false);
			}
		}
		selectedIndex = index;
	}
	
	/**
	 * The range check repeats the one in updateSelection, so an invalid index leaves selectedIndex
	 * unchanged.
	 */
	public void setSelected(int index){
		if(index>=0 && index<menuItems.size()){
			selectedIndex=index;
			this.updateSelection(selectedIndex);
		}
	}
	
	public int getSelected(){
		return selectedIndex;
	}

	/**
	 * Parallel to menuIconIds: entries at the same index pair a title (home, me, setting) with its
	 * icon.
	 */
	private int[] menuTitleIds={
			R.string.menu_home,
			R.string.menu_me,
			R.string.menu_setting
	};

	private int[] menuIconIds={
			R.drawable.select_menu_home,
			R.drawable.select_menu_me,
			R.drawable.select_menu_set
	};
	
}
