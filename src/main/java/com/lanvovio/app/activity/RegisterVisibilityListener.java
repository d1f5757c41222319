/*
 * Shows the register screen's user info panel while the switch is on and removes it from the
 * layout (GONE) when off; the fields inside keep their values.
 */
package com.lanvovio.app.activity;

import android.view.View;
import android.widget.CompoundButton;

/**
 * 个人信息面板显示开关
 */
class RegisterVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterActivity registerActivity;

    RegisterVisibilityListener(RegisterActivity activity) {
        this.registerActivity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            registerActivity.userInfoLayout.setVisibility(View.VISIBLE);
        } else {
            registerActivity.userInfoLayout.setVisibility(View.GONE);
        }
    }
}
