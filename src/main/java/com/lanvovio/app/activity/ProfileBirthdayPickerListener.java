/*
 * Stores the picked date as the user's birthday in epoch milliseconds, then lets the profile
 * screen redraw its birthday title.
 */
package com.lanvovio.app.activity;

import com.lanvovio.app.views.DateTimePickerListener;

import java.util.Calendar;

/**
 * 生日选择监听
 */
class ProfileBirthdayPickerListener implements DateTimePickerListener {
    final ProfileActivity profileActivity;

    ProfileBirthdayPickerListener(ProfileActivity activity) {
        this.profileActivity = activity;
    }

    @Override
    public void onDateTimeSet(int selectedYear, int selectedMonth, int selectedDay,
            int selectedHour, int selectedMinute) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so the value is local midnight of the picked day; the
        // hour and minute arguments are ignored.
        calendar.clear();
        // The picker's month is 1-based and Calendar's is 0-based, so month 3 becomes index 2,
        // March.
        calendar.set(selectedYear, selectedMonth - 1, selectedDay);
        profileActivity.user.setBirthday(calendar.getTimeInMillis());
    }

    @Override
    public void onDateSelected(String date) {
        profileActivity.updateBirthdayTitle();
    }
}
