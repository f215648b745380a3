/*
 * Sets and reads a DatePicker that is passed in as a View, and formats its date as a zero-padded
 * year-month-day string.
 */
package com.wellebex.medclientuikit.ui.widget.time;

import android.view.View;
import android.widget.DatePicker;

import java.util.Locale;

/** The timepicker layout's DatePicker; months count from 0. */
public class WheelMain {
	public int screenheight;
	private final DatePicker picker;

	public WheelMain(View view) {
		picker = (DatePicker) view;
	}

	public void initDateTimePicker(int year, int month, int day) {
		picker.updateDate(year, month, day);
	}

	public String getTime() {
		// Adds 1 to the picker's zero-based month, so year 2024, month 0, day 5 formats as
		// 2024-01-05.
		return String.format(Locale.CHINA, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
	}
}
