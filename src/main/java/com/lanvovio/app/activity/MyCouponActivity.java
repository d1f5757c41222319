/*
 * Shows the user's coupons in three tabs, each backed by its own CouponListTab with its own
 * request address and a fresh CouponListParser. The visible tab's root view is swapped into one
 * FrameLayout. The three tab TextViews share one click listener made in the constructor, while the
 * lists and the container are only set up in onCreate, which ends by attaching the unused list.
 * attachTab therefore depends on container, and must not run before onCreate.
 */
package com.lanvovio.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvovio.app.R;
import com.lanvovio.app.parser.CouponListParser;
import com.lanvovio.app.utils.LogUtils;
import com.lanvovio.app.views.CouponListTab;
import com.lanvovio.app.views.TitleBar;

public class MyCouponActivity extends BaseActivity {

    private static final String TAG = "MyCouponActivity";

    private TitleBar titleBar;

    private FrameLayout container;

    /**
     * Made in the constructor, so it already exists when onCreate attaches this single instance to
     * all three tab views.
     */
    private View.OnClickListener tabClickListener;

    TextView tabUnused;

    TextView tabUsed;

    TextView tabExpired;

    CouponListTab unusedList;

    CouponListTab usedList;

    CouponListTab expiredList;

    private CouponListTab curTab;

    /**
     * Indexed 0 to 2 in the same order as tabUnused, tabUsed and tabExpired.
     */
    private final String[] tabTitles = {"未使用", "已使用", "已过期"};

    public MyCouponActivity() {
        tabClickListener = new MyCouponTabClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug(TAG, "onCreate");
        setContentView(R.layout.activity_tabs);

        container = (FrameLayout) findViewById(R.id.container);

        titleBar = (TitleBar) findViewById(R.id.tb_title);
        titleBar.setMiddleText("我的礼券");

        tabUnused = (TextView) findViewById(R.id.btn_1);
        tabUsed = (TextView) findViewById(R.id.btn_2);
        tabExpired = (TextView) findViewById(R.id.btn_3);
        tabUnused.setOnClickListener(tabClickListener);
        tabUsed.setOnClickListener(tabClickListener);
        tabExpired.setOnClickListener(tabClickListener);
        tabUnused.setText(tabTitles[0]);
        tabUsed.setText(tabTitles[1]);
        tabExpired.setText(tabTitles[2]);

        String requestUrl1 = "http://www.app-server.example/rest/api/user/mycoupon_notuse/";
        String requestUrl2 = "http://www.app-server.example/rest/api/user/mycoupon_haveuse/";
        String requestUrl3 = "http://www.app-server.example/rest/api/user/mycoupon_diedline/";
        // All three lists are built up front and kept in fields, so each keeps its own state while
        // another one is shown; only the attached list's root is in the view tree.
        unusedList = new CouponListTab(this, requestUrl1, new CouponListParser(), true, true);
        usedList = new CouponListTab(this, requestUrl2, new CouponListParser(), true, true);
        expiredList = new CouponListTab(this, requestUrl3, new CouponListParser(), true, true);

        attachTab(unusedList);
    }

    @Override
    public void onDestroy() {
        LogUtils.debug(TAG, "onDestroy");

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.debug(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSwipeBack(final int direction) {

    }

    /**
     * Shows toTab by clearing the container and adding toTab's root view, so the container always
     * holds exactly one tab root. Passing the current tab again changes nothing. A toTab that
     * differs from curTab must be non-null, because its root view is fetched.
     */
    public void attachTab(CouponListTab toTab) {
        // Logs only when both tabs are set, since toString is called on each of them.
        if (curTab != null && toTab != null) {
            LogUtils.info(TAG, "curTab="
                    + curTab.toString()
                    + "\n attachTab："+ toTab.toString());
        }
        if (curTab != toTab) {
            curTab = toTab;
            container.removeAllViews();
            container.addView(toTab.getRootView());
        }
    }
}
