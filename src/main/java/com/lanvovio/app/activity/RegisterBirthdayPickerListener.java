/*
 * Register-screen twin of ProfileBirthdayPickerListener: it stores the picked day as the user's
 * birthday in epoch milliseconds and redraws the birth text.
 */
package com.lanvovio.app.activity;

import com.lanvovio.app.views.DateTimePickerListener;

import java.util.Calendar;

/**
 * 生日选择监听
 */
class RegisterBirthdayPickerListener implements DateTimePickerListener {
    final RegisterActivity registerActivity;

    RegisterBirthdayPickerListener(RegisterActivity activity) {
        this.registerActivity = activity;
    }

    @Override
    public void onDateTimeSet(int selectedYear, int selectedMonth, int selectedDay,
            int selectedHour, int selectedMinute) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the time fields, so only year, month and day make up the value, at local
        // midnight.
        calendar.clear();
        // The month arrives 1-based; subtracting 1 fits Calendar, so 12 becomes 11, December.
        calendar.set(selectedYear, selectedMonth - 1, selectedDay);
        registerActivity.user.setBirthday(calendar.getTimeInMillis());
    }

    @Override
    public void onDateSelected(String date) {
        registerActivity.refreshBirthText();
    }
}
