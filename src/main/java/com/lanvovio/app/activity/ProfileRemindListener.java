/*
 * Mirrors the remind switch into the user as the string "1" when on and "0" when off; the change
 * stays in the user object.
 */
package com.lanvovio.app.activity;

import android.widget.CompoundButton;

/**
 * 提醒开关监听
 */
class ProfileRemindListener implements CompoundButton.OnCheckedChangeListener {
    final ProfileActivity profileActivity;

    ProfileRemindListener(ProfileActivity activity) {
        this.profileActivity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            profileActivity.user.setRemind("1");
        } else {
            profileActivity.user.setRemind("0");
        }
    }
}
