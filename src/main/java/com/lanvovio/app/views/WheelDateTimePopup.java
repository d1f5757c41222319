/*
 * Shows year, month, day, hour and minute wheels in a full-width popup and reports the picked
 * values to a DateTimePickerListener when OK is pressed. The constructor parses a yyyy-MM-dd start
 * date. init then inflates the layout, fills the wheels with integer ranges and wires the
 * listeners, in that order. Changing the year or month rebuilds the day wheel so it holds 28 to 31
 * days. Wheel positions are zero-based indices, turned back into calendar values on OK.
 */
package com.lanvovio.app.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvovio.app.R;
import com.lanvovio.app.adapter.IntRange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WheelDateTimePopup extends PopupWindow implements View.OnClickListener, OnWheelValueChangedListener,OnWheelScrollListener
{
	public TextView resultText;
	public WheelView yearWheel;
	public WheelView monthWheel;
	public WheelView dayWheel;
	public WheelView hourWheel;
	public WheelView minuteWheel;
	public Button okButton;
	public Button cancelButton;
	public Context context;
	private Calendar calendar;
	/**
	 * These three are static, so every instance shares them and reads whatever the most recently
	 * initialized popup stored. onClick and onValueChanged add minYear to the year index.
	 */
	private static int minYear = 0;
	private static int maxYear = 0;
	private static int mode = 0;
	private int year;
	private int month; 
	private int day ; 
	private int hour ;
	private int minute; 
	private DateTimePickerListener listener;
	
	/**
	 * Offers the years from 80 before the current year up to the current year, shows only the date
	 * wheels and makes no wheel cyclic.
	 */
	public WheelDateTimePopup(Context context,String startDate,DateTimePickerListener listener)
	{
		super(context);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			// An unparsable startDate is printed and leaves date null, so no start bundle is
			// passed and the wheels open on the current date.
			date = sdf.parse(startDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		Bundle startBundle = null;
		if (date != null) {
			
			startBundle = new Bundle();
			// Values are stored as wheel positions. yearDef is the full year, because getYear
			// counts from 1900. monthDef is already zero-based. dayDef drops one, so day 1 is
			// index 0.
			startBundle.putInt("yearDef", date.getYear()+1900);
			startBundle.putInt("monthDef", date.getMonth());
			startBundle.putInt("dayDef", date.getDate()-1);
		}
		init(context,-80,0,startBundle,1,false,listener);
		
	}
	
	public void init(Context context, int yearsBefore, int yearsAfter,
			Bundle startValues, int mode, boolean cyclic,
			DateTimePickerListener listener) {
		this.context = context;
		// initView must run first, since initData and bindListeners use the wheels and buttons it
		// looks up.
		initView(mode);
		initData(yearsBefore, yearsAfter, startValues, cyclic, listener);
		bindListeners();
				
	}
	
	public void initView(int mode) {

		View wheelDateTimePicker = LayoutInflater.from(context).inflate(
				R.layout.wheel_datetime_picker, null);
		resultText = (TextView) wheelDateTimePicker
				.findViewById(R.id.tv_popwindow_show_result);
		okButton = (Button) wheelDateTimePicker
				.findViewById(R.id.btn_popwindow_ok);
		cancelButton = (Button) wheelDateTimePicker
				.findViewById(R.id.btn_popwindow_cancel);
		yearWheel = (WheelView) wheelDateTimePicker.findViewById(R.id.year);
		monthWheel = (WheelView) wheelDateTimePicker.findViewById(R.id.month);
		dayWheel = (WheelView) wheelDateTimePicker.findViewById(R.id.day);
		hourWheel = (WheelView) wheelDateTimePicker.findViewById(R.id.hour);
		minuteWheel = (WheelView) wheelDateTimePicker.findViewById(R.id.mins);

		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setAnimationStyle(R.style.market_popup_menu_animation);
		setContentView(wheelDateTimePicker);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// Any mode other than 1 or 2 leaves all five wheels visible.
		WheelDateTimePopup.mode = mode;
		switch (WheelDateTimePopup.mode) {
		case 1: // 只显示年月日
			hourWheel.setVisibility(View.GONE);
			minuteWheel.setVisibility(View.GONE);
			break;
		case 2: // 只显示时分
			yearWheel.setVisibility(View.GONE);
			monthWheel.setVisibility(View.GONE);
			dayWheel.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	public List<String> longMonthList;
	public List<String> shortMonthList;
	/**
	 * Months with 31 and with 30 days, kept as strings and matched against String.valueOf of the
	 * one-based month. February is the only month in neither list.
	 */
	String[] longMonths = { "1", "3", "5", "7", "8", "10", "12" };
	String[] shortMonths = { "4", "6", "9", "11" };
	
	public void initData(int before, int after, Bundle startValues,
			boolean cyclic, DateTimePickerListener listener) {

		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		// Calendar.MONTH is already zero-based and matches the month wheel's index. The day is
		// shifted down by one so that day 1 sits at index 0.
		day = calendar.get(Calendar.DAY_OF_MONTH) - 1;
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);

		minYear = year + before;
		maxYear = year + after;

		// Each start value is used only when it is zero or more, and a missing key yields the
		// current value. The constructor's bundle has no hour or minute keys, so those stay at the
		// current time.
		if (startValues != null) {
			year = startValues.getInt("yearDef", year) >= 0 ? startValues
					.getInt("yearDef", year) : year;
			month = startValues.getInt("monthDef", month) >= 0 ? startValues
					.getInt("monthDef", month) : month;
			day = startValues.getInt("dayDef", day) >= 0 ? startValues
					.getInt("dayDef", day) : day;
			hour = startValues.getInt("hourDef", hour) >= 0 ? startValues
					.getInt("hourDef", hour) : hour;
			minute = startValues.getInt("minuteDef", minute) >= 0 ? startValues
					.getInt("minuteDef", minute) : minute;
		}
		
		longMonthList = Arrays.asList(longMonths);
		shortMonthList = Arrays.asList(shortMonths);
		
		// 从资源中读取滚轮文字大小
	    int textSize = context.getResources().getDimensionPixelSize(R.dimen.wheel_text_size);
		yearWheel.setAdapter(new IntRange(minYear, maxYear));
		yearWheel.setCyclic(cyclic);
		yearWheel.setLabel("年");
		// The year wheel runs from minYear to maxYear, so a year is stored as its offset from
		// minYear; minYear itself is index 0.
		yearWheel.setCurrentItem(year - minYear);
		
		monthWheel.setAdapter(new IntRange(1, 12));
		monthWheel.setCyclic(cyclic);
		monthWheel.setLabel("月");
		monthWheel.setCurrentItem(month);

		dayWheel.setCyclic(cyclic);// 设置循环
		// The day range follows the start month: 31 days for months in longMonths and 30 for those
		// in shortMonths. February gets 29 in leap years, e.g. 2000 and 2024 give 29, while 1900
		// gives 28.
		if (longMonthList.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new IntRange(1, 31));
		} else if (shortMonthList.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new IntRange(1, 30));
		} else {
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
				dayWheel.setAdapter(new IntRange(1, 29));
			else
				dayWheel.setAdapter(new IntRange(1, 28));
		}
		dayWheel.setLabel("日");
		dayWheel.setCurrentItem(day);

		hourWheel.setAdapter(new IntRange(0, 23));
		hourWheel.setCyclic(cyclic);
		hourWheel.setLabel("时");
		hourWheel.setCurrentItem(hour);

		// Only the minute wheel gets the %02d format, so 5 shows as 05.
		minuteWheel.setAdapter(new IntRange(0, 59, "%02d"));
		minuteWheel.setCyclic(cyclic);
		minuteWheel.setLabel("分");
		minuteWheel.setCurrentItem(minute);

		// Text size is written straight into each wheel's textSize field after its adapter is
		// set.
		dayWheel.textSize = textSize;
		hourWheel.textSize = textSize;
		minuteWheel.textSize = textSize;
		monthWheel.textSize = textSize;
		yearWheel.textSize = textSize;
		
		this.listener = listener;
	}
	
	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;
	private int selectedHour;
	private int selectedMinute;
	
	/**
	 * Only the year and month wheels get change listeners, since only they alter the number of
	 * days. All five wheels get scroll listeners, and the finish callback overwrites resultText
	 * with a fixed string.
	 */
	public void bindListeners(){
		yearWheel.addChangingListener(this);
		monthWheel.addChangingListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		yearWheel.addScrollingListener(this);
		monthWheel.addScrollingListener(this);
		dayWheel.addScrollingListener(this);
		hourWheel.addScrollingListener(this);
		minuteWheel.addScrollingListener(this);
		
		
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		resultText.setText("随便显示点儿什么吧");
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_popwindow_cancel:
			dismiss();
			break;
		case R.id.btn_popwindow_ok:
			// Indices become calendar values: the year adds minYear, the month and day add one,
			// and the hour and minute are used as they are.
			selectedYear = minYear + yearWheel.getCurrentItem();
			selectedMonth = monthWheel.getCurrentItem() + 1;
			selectedDay = dayWheel.getCurrentItem() + 1;
			selectedHour = hourWheel.getCurrentItem();
			selectedMinute = minuteWheel.getCurrentItem();
			if(listener != null){
				listener.onDateTimeSet(selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute);
				// The date string is not zero-padded, e.g. month index 2 and day index 6 give
				// year-3-7.
				listener.onDateSelected(selectedYear+"-"+selectedMonth+"-"+selectedDay);
			}
			dismiss();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Dispatches on the wheel's view id. Both cases rebuild the day wheel with the length for the
	 * new month or year, passing the current day index along with the new range.
	 */
	@Override
	public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
		switch (wheel.getId()) {
		case R.id.year:
			int newYear = minYear + newValue;
			// On a year change the year comes from newValue and the month is read from the month
			// wheel; the month case does the reverse.
			if (longMonthList.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
				dayWheel.setAdapter(new IntRange(1,31), dayWheel.getCurrentItem());
			} 
			else if(shortMonthList.contains(String.valueOf(monthWheel.getCurrentItem() + 1))){
				dayWheel.setAdapter(new IntRange(1,30), dayWheel.getCurrentItem());
			}
			else{
				if((newYear%4 == 0 && newYear%100 != 0) || newYear%400 == 0)
					dayWheel.setAdapter(new IntRange(1,29), dayWheel.getCurrentItem());
				else 
					dayWheel.setAdapter(new IntRange(1,28), dayWheel.getCurrentItem());
			}
			break;
		case R.id.month:
			int newMonth = newValue + 1;
			if (longMonthList.contains(String.valueOf(newMonth))) {
				dayWheel.setAdapter(new IntRange(1,31),dayWheel.getCurrentItem());
			} 
			else if(shortMonthList.contains(String.valueOf(newMonth))) {
				dayWheel.setAdapter(new IntRange(1,30), dayWheel.getCurrentItem());
			}
			else {
				if(((yearWheel.getCurrentItem() + minYear)%4 == 0 && (yearWheel.getCurrentItem() + minYear)%100 != 0) 
						|| (yearWheel.getCurrentItem() + minYear)%400 == 0)
					dayWheel.setAdapter(new IntRange(1,29), dayWheel.getCurrentItem());
				else
					dayWheel.setAdapter(new IntRange(1,28), dayWheel.getCurrentItem());	
			}
			break;
		default:
			break;
		}
	}
}
