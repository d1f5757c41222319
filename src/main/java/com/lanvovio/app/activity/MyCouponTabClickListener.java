/*
 * Handles clicks on the three segment buttons of MyCouponActivity. Each click attaches the
 * matching list through attachTab, then restyles all three buttons. The chosen button gets the
 * rounded background and white text, while the other two lose their background and turn grey.
 */
package com.lanvovio.app.activity;

import android.view.View;

import com.lanvovio.app.R;

class MyCouponTabClickListener implements View.OnClickListener {

    /**
     * The activity whose buttons, lists and resources this listener reads and changes.
     */
    final MyCouponActivity myCouponActivity;

    MyCouponTabClickListener(MyCouponActivity activity) {
        this.myCouponActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference with the activity's button fields, so this listener must
        // be registered on those same views.
        if (v == myCouponActivity.tabUnused) {
            // The list is attached before the restyle; every branch sets all three buttons, so
            // only one stays highlighted.
            myCouponActivity.attachTab(myCouponActivity.unusedList);
            myCouponActivity.tabUnused.setBackgroundResource(R.drawable.round_corner_left_btn_noboard_bg);
            myCouponActivity.tabUnused.setTextColor(myCouponActivity.getResources().getColor(R.color.white_color));

            // A null background removes the drawable rather than restoring a default one.
            myCouponActivity.tabUsed.setBackgroundDrawable(null);
            myCouponActivity.tabUsed.setTextColor(myCouponActivity.getResources().getColor(R.color.grey_color));

            myCouponActivity.tabExpired.setBackgroundDrawable(null);
            myCouponActivity.tabExpired.setTextColor(myCouponActivity.getResources().getColor(R.color.grey_color));

        } else if (v == myCouponActivity.tabUsed) {
            myCouponActivity.attachTab(myCouponActivity.usedList);
            myCouponActivity.tabUnused.setBackgroundDrawable(null);
            myCouponActivity.tabUnused.setTextColor(myCouponActivity.getResources().getColor(R.color.grey_color));

            myCouponActivity.tabUsed.setBackgroundResource(R.drawable.round_corner_left_btn_noboard_bg);
            myCouponActivity.tabUsed.setTextColor(myCouponActivity.getResources().getColor(R.color.white_color));

            myCouponActivity.tabExpired.setBackgroundDrawable(null);
            myCouponActivity.tabExpired.setTextColor(myCouponActivity.getResources().getColor(R.color.grey_color));
        } else {
            myCouponActivity.attachTab(myCouponActivity.expiredList);
            myCouponActivity.tabUnused.setBackgroundDrawable(null);
            myCouponActivity.tabUnused.setTextColor(myCouponActivity.getResources().getColor(R.color.grey_color));

            myCouponActivity.tabUsed.setBackgroundDrawable(null);
            myCouponActivity.tabUsed.setTextColor(myCouponActivity.getResources().getColor(R.color.grey_color));

            myCouponActivity.tabExpired.setBackgroundResource(R.drawable.round_corner_left_btn_noboard_bg);
            myCouponActivity.tabExpired.setTextColor(myCouponActivity.getResources().getColor(R.color.white_color));
        }

    }

}
