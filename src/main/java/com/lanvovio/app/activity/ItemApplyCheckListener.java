/*
 * Copies the address choice from a radio group into ItemApplyActivity.mode as the string "1" or
 * "0", and logs the checked id and button text on each change.
 */
package com.lanvovio.app.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanvovio.app.utils.LogUtils;

/**
 * 获取地址radio选择监听
 * 
 */
class ItemApplyCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ItemApplyActivity itemApplyActivity;

    ItemApplyCheckListener(ItemApplyActivity activity) {
        this.itemApplyActivity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        LogUtils.info("ItemApplyActivity", "checkedId=" + checkedId);
        RadioButton rb = (RadioButton) group.findViewById(checkedId);
        LogUtils.info("ItemApplyActivity", rb.getText().toString());
        // The button is looked up by the id the group reports, and mode becomes "1" when that
        // button is checked.
        if (rb.isChecked()) {
            itemApplyActivity.mode = "1";
        } else {
            itemApplyActivity.mode = "0";
        }
    }

}
