/*
 * Receives the date chosen in the end-date picker and stores it in the fragment's shared day,
 * month and year fields, which the start-date listener also writes. It then writes the date into
 * toDateEdit as day/month/year.
 */
package com.solberix.fragments;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.solberix.config.DateTimeUtils;

class LimitToDateSetListener implements DatePickerDialog.OnDateSetListener {
	final LimitReportFragment fragment;

	LimitToDateSetListener(LimitReportFragment fragment) {
		this.fragment = fragment;
	}

	public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,
			int selectedDay) {
		this.fragment.day = selectedDay;
		this.fragment.month = selectedMonth;
		this.fragment.year = selectedYear;
		// selectedMonth is 0-based, so 1 is added. Index 10 is shown as 11 and read back as 10 by
		// the click listener.
		this.fragment.toDateEdit.setText(DateTimeUtils
				.padTwoDigits(this.fragment.day)
				+ "/"
				+ DateTimeUtils.padTwoDigits(this.fragment.month + 1)
				+ "/" + this.fragment.year);
	}

}
