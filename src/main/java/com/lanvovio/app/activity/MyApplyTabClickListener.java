/*
 * Handles clicks on the three segment buttons of MyApplyActivity. Each click switches to the
 * matching tab, then restyles all three buttons. The chosen button gets the rounded background and
 * white text, while the other two lose their background and turn grey.
 */
package com.lanvovio.app.activity;

import android.view.View;

import com.lanvovio.app.R;

class MyApplyTabClickListener implements View.OnClickListener {

    /**
     * The activity whose buttons, tabs and resources this listener reads and changes.
     */
    final MyApplyActivity myApplyActivity;

    MyApplyTabClickListener(MyApplyActivity activity) {
        this.myApplyActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference against the activity's fields, so this listener must be
        // registered on those same views.
        if (v == myApplyActivity.tabButton1) {
            // The tab switch happens first; every branch then sets all three buttons, so no stale
            // highlight remains.
            myApplyActivity.switchTab(myApplyActivity.notGetTab);
            myApplyActivity.tabButton1.setBackgroundResource(R.drawable.round_corner_left_btn_noboard_bg);
            myApplyActivity.tabButton1.setTextColor(myApplyActivity.getResources().getColor(R.color.white_color));

            // A null background removes the drawable rather than restoring a default one.
            myApplyActivity.tabButton2.setBackgroundDrawable(null);
            myApplyActivity.tabButton2.setTextColor(myApplyActivity.getResources().getColor(R.color.grey_color));

            myApplyActivity.tabButton3.setBackgroundDrawable(null);
            myApplyActivity.tabButton3.setTextColor(myApplyActivity.getResources().getColor(R.color.grey_color));

        } else if (v == myApplyActivity.tabButton2) {
            myApplyActivity.switchTab(myApplyActivity.haveGetTab);
            myApplyActivity.tabButton1.setBackgroundDrawable(null);
            myApplyActivity.tabButton1.setTextColor(myApplyActivity.getResources().getColor(R.color.grey_color));

            myApplyActivity.tabButton2.setBackgroundResource(R.drawable.round_corner_left_btn_noboard_bg);
            myApplyActivity.tabButton2.setTextColor(myApplyActivity.getResources().getColor(R.color.white_color));

            myApplyActivity.tabButton3.setBackgroundDrawable(null);
            myApplyActivity.tabButton3.setTextColor(myApplyActivity.getResources().getColor(R.color.grey_color));
        } else {
            myApplyActivity.switchTab(myApplyActivity.expiredTab);
            myApplyActivity.tabButton1.setBackgroundDrawable(null);
            myApplyActivity.tabButton1.setTextColor(myApplyActivity.getResources().getColor(R.color.grey_color));

            myApplyActivity.tabButton2.setBackgroundDrawable(null);
            myApplyActivity.tabButton2.setTextColor(myApplyActivity.getResources().getColor(R.color.grey_color));

            myApplyActivity.tabButton3.setBackgroundResource(R.drawable.round_corner_left_btn_noboard_bg);
            myApplyActivity.tabButton3.setTextColor(myApplyActivity.getResources().getColor(R.color.white_color));
        }

    }

}
