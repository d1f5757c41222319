/*
 * Switches ProductFragment between its two tabs: a click on btn1 or btn2 shows tab1 or tab2 and
 * restyles both buttons, giving the chosen one a rounded background and white text while clearing
 * the other's background and greying its text. Clicks on any other view change nothing. Restyling
 * runs even when the tab is already shown, since only showTab returns early.
 */
package com.lanvovio.app.fragment;

import android.view.View;

import com.lanvovio.app.R;

class TabClickListener implements View.OnClickListener {
    final ProductFragment fragment;

    TabClickListener(final ProductFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v == this.fragment.btn1) {
            this.fragment.showTab(this.fragment.tab1);
            this.fragment.btn1.setBackgroundResource(R.drawable.round_corner_left_btn_noboard_bg);
            this.fragment.btn1.setTextColor(this.fragment.getResources().getColor(R.color.white_color));
            
            this.fragment.btn2.setBackgroundDrawable(null);
            this.fragment.btn2.setTextColor(this.fragment.getResources().getColor(R.color.grey_color));
        } else if (v == this.fragment.btn2) {
            this.fragment.showTab(this.fragment.tab2);
            this.fragment.btn1.setBackgroundDrawable(null);
            this.fragment.btn1.setTextColor(this.fragment.getResources().getColor(R.color.grey_color));
            
            this.fragment.btn2.setBackgroundResource(R.drawable.round_corner_right_btn_noboard_bg);
            this.fragment.btn2.setTextColor(this.fragment.getResources().getColor(R.color.white_color));
        }
    }
}
