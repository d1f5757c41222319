/*
 * Supplies a three-page pager of CouponFragment lists for MyCouponActivity2, titled unused, used
 * and expired. Each fragment is built once and gets its own request URL under the reqUrl argument.
 * It is kept in a field of the activity, so later getItem calls return the same instance.
 */
package com.lanvovio.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanvovio.app.fragment.CouponFragment;

public class MyCouponPagerAdapter extends FragmentPagerAdapter {
    /**
     * getPageTitle and getCount both read this array, so its order must match the cases in
     * getItem; for example, index 1 is the used page.
     */
    private final String[] titles = { "未使用", "已使用", "已过期" };
    final MyCouponActivity2 myCouponActivity2;

    public MyCouponPagerAdapter(MyCouponActivity2 activity, FragmentManager fm) {
        super(fm);
        this.myCouponActivity2 = activity;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 2 throw ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch (position) {
        case 0:
            // The reqUrl argument is attached only on first creation, before the fragment is
            // returned to the pager.
            if (myCouponActivity2.unusedFragment == null) {
                myCouponActivity2.unusedFragment = new CouponFragment();
                Bundle args = new Bundle();
                args.putString("reqUrl", "http://shop.example/rest/api/user/mycoupon_notuse/");
                myCouponActivity2.unusedFragment.setArguments(args);
            }

            fragment = myCouponActivity2.unusedFragment;
            break;
        case 1:
            if (myCouponActivity2.usedFragment == null) {
                myCouponActivity2.usedFragment = new CouponFragment();
                Bundle args = new Bundle();
                args.putString("reqUrl", "http://shop.example/rest/api/user/mycoupon_haveuse/");
                myCouponActivity2.usedFragment.setArguments(args);
            }

            fragment = myCouponActivity2.usedFragment;
            break;
        case 2:
            if (myCouponActivity2.expiredFragment == null) {
                myCouponActivity2.expiredFragment = new CouponFragment();
                Bundle args = new Bundle();
                args.putString("reqUrl", "http://shop.example/rest/api/user/mycoupon_diedline/");
                myCouponActivity2.expiredFragment.setArguments(args);
            }

            fragment = myCouponActivity2.expiredFragment;

            break;
        // Any other position yields null; with getCount at 3, the pager never asks for one.
        default:
            break;
        }

        return fragment;
    }

}
