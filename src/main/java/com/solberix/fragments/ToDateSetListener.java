/*
 * Writes the date chosen in the to-date picker into the fragment's shared day, month and year
 * fields and as DD/MM/YYYY text in the to-date field.
 */
package com.solberix.fragments;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.solberix.config.DateTimeUtils;

class ToDateSetListener implements DatePickerDialog.OnDateSetListener {
	final PayLedgerFragment fragment;

	ToDateSetListener(PayLedgerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDateSet(DatePicker datePicker, int myear, int mmonth, int mday) {
		// FromDateSetListener writes these same fields, so after either pick they hold the last
		// date chosen.
		fragment.day = mday;
		fragment.month = mmonth;
		fragment.year = myear;
		// Adding 1 turns the picker's 0-based month into the 1-based text that ToDateClickListener
		// parses; for example, 0 becomes month 1.
		fragment.toDate.setText(DateTimeUtils.padTwoDigits(fragment.day) + "/" + DateTimeUtils.padTwoDigits(fragment.month + 1)
				+ "/" + fragment.year);
	}
}
