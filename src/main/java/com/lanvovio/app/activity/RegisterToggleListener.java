package com.lanvovio.app.activity;

import android.widget.CompoundButton;

/**
 * 提醒开关监听
 */
class RegisterToggleListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterActivity registerActivity;

    RegisterToggleListener(RegisterActivity activity) {
        this.registerActivity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        registerActivity.updateRemind(isChecked);
    }
}
