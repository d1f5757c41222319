/*
 * Callback pair through which a date and time picker hands back the values the user chose.
 */
package com.lanvovio.app.views;

public interface DateTimePickerListener {
	
	void onDateTimeSet(int selectedYear, int selectedMonth,
			int selectedDay, int selectedHour, int selectedMinute);
	
	void onDateSelected(String date);

}
