/*
 * Coupon screen built on a ViewPager with a PagerSlidingTabStrip. onCreate inflates the layout,
 * clears the hardware menu key flag, gives the pager a MyCouponPagerAdapter, binds the strip to
 * the pager and then styles the strip. setupTabStrip converts its dp and sp sizes to pixels
 * through displayMetrics, which onCreate reads first. The menu methods use reflection on framework
 * internals to show the overflow menu and its icons, and they only print a failure.
 */
package com.lanvovio.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.ViewConfiguration;
import android.view.Window;

import com.lanvovio.app.R;
import com.lanvovio.app.fragment.CouponFragment;
import com.lanvovio.app.views.PagerSlidingTabStrip;
import com.lanvovio.app.views.TitleBar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MyCouponActivity2 extends FragmentActivity {

    private TitleBar titleBar;

    private PagerSlidingTabStrip tabStrip;

    private DisplayMetrics displayMetrics;

    CouponFragment unusedFragment;

    CouponFragment usedFragment;

    CouponFragment expiredFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagerslidingtab);

        disablePermanentMenuKey();

        // Must be set before setupTabStrip runs, because every size there is converted through it.
        displayMetrics = getResources().getDisplayMetrics();
        titleBar = (TitleBar) findViewById(R.id.tb_title);
        titleBar.setMiddleText("我的礼券");

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        MyCouponPagerAdapter adapter = new MyCouponPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabStrip.setViewPager(pager);
        setupTabStrip();
    }

    private void setupTabStrip() {
        // 是否把title平分
        tabStrip.setShouldExpand(true);
        // 设置中间的分隔符
        tabStrip.setDividerColor(Color.TRANSPARENT);

        // 底部横线高度
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));

        // 指示器高度
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics));

        // 设置字体大小
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));

        // 设置指示器颜色
        tabStrip.setIndicatorColor(Color.parseColor("#45c01a"));

        // 设置选中的颜色
        tabStrip.setSelectedTextColor(Color.parseColor("#45c01a"));

        // 取消点击Tab时的背景色
        tabStrip.setTabBackground(0);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true even though no items are added here, so the menu is still allowed to be
        // displayed.
        return true;
    }

    // 设置menu图标可见
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Acts only on the action bar menu, and only when its runtime class is named MenuBuilder,
        // so other Menu implementations are left alone. Any reflection failure is printed and the
        // menu still opens through super.
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    //MenuBuilder实现Menu接口，创建菜单时，传进来的menu其实就是MenuBuilder对象(java的多态特征)
                    m.invoke(menu, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    //去掉实体menuKey
    private void disablePermanentMenuKey() {
        // Sets ViewConfiguration's private sHasPermanentMenuKey to false, so a device with a
        // hardware menu key is treated as having none. If the field is missing, the exception is
        // printed and nothing changes.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
