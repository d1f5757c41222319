package com.lanvovio.app.views;

/**
 * On OK both callbacks fire, onDateTimeSet first. Month and day are one-based.
 */
public abstract interface DateTimePickerListener {
	
	abstract void onDateTimeSet(int selectedYear, int selectedMonth,
			int selectedDay, int selectedHour, int selectedMinute);
	
	abstract void onDateSelected(String date);

}
