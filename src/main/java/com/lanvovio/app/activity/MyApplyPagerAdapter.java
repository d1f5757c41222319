/*
 * Supplies a three-page pager of ApplyFragment lists for MyApplyActivity2, titled not received,
 * received and expired. Each page's fragment is created once and given its own request URL under
 * the reqUrl argument. It is then cached in a field of the activity, so later calls reuse the same
 * instance.
 */
package com.lanvovio.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanvovio.app.fragment.ApplyFragment;

public class MyApplyPagerAdapter extends FragmentPagerAdapter {
    final MyApplyActivity2 myApplyActivity2;

    public MyApplyPagerAdapter(MyApplyActivity2 activity, FragmentManager fm) {
        super(fm);
        this.myApplyActivity2 = activity;
    }

    /**
     * The titles and getCount share this array, so adding a page means adding a title and a
     * matching case in getItem.
     */
    private final String[] titles = { "未领取", "已领取", "已过期" };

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
            // Arguments are set only when the fragment is first created, before it is returned to
            // the pager.
            if (myApplyActivity2.notGetFragment == null) {
                myApplyActivity2.notGetFragment = new ApplyFragment();
                Bundle args = new Bundle();
                args.putString("reqUrl", "http://shop.example/rest/api/user/myapply_notget/");
                myApplyActivity2.notGetFragment.setArguments(args);
            }

            fragment = myApplyActivity2.notGetFragment;
            break;
        case 1:
            if (myApplyActivity2.haveGetFragment == null) {
                myApplyActivity2.haveGetFragment = new ApplyFragment();
                Bundle args = new Bundle();
                args.putString("reqUrl", "http://shop.example/rest/api/user/myapply_haveget/");
                myApplyActivity2.haveGetFragment.setArguments(args);
            }

            fragment = myApplyActivity2.haveGetFragment;
            break;
        case 2:
            if (myApplyActivity2.expiredFragment == null) {
                myApplyActivity2.expiredFragment = new ApplyFragment();
                Bundle args = new Bundle();
                args.putString("reqUrl", "http://shop.example/rest/api/user/myapply_diedline/");
                myApplyActivity2.expiredFragment.setArguments(args);
            }

            fragment = myApplyActivity2.expiredFragment;

            break;
        // Unknown positions return null; getCount keeps the pager to positions 0 to 2.
        default:
            break;
        }

        return fragment;
    }
}
