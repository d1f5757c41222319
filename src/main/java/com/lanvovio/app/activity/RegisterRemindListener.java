/*
 * Forwards the remind switch state straight to the register screen, which stores it through
 * updateRemind.
 */
package com.lanvovio.app.activity;

import android.widget.CompoundButton;

/**
 * 提醒开关监听
 */
class RegisterRemindListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterActivity registerActivity;

    RegisterRemindListener(RegisterActivity activity) {
        this.registerActivity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        registerActivity.updateRemind(isChecked);
    }
}
