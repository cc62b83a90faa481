/*
 * Opens a date picker preset to the date currently in the from-date field and caps it at the
 * fragment's calendar time, so the start date cannot be later than that moment.
 */
package com.solberix.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.view.View;

class FromDateClickListener implements View.OnClickListener {
	final PayLedgerFragment fragment;

	FromDateClickListener(PayLedgerFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// i.e. DD/MM/YYYY
		String fromDateString = fragment.fromDate.getText().toString();
		String[] fromDateTokens = fromDateString.split("/");
		// The tokens are day, month and year in that order, so the text must have the DD/MM/YYYY
		// shape the fragment writes.
		int fromYear = Integer.parseInt(fromDateTokens[2]);
		int fromMonth = Integer.parseInt(fromDateTokens[1]);
		int fromDay = Integer.parseInt(fromDateTokens[0]);

		DatePickerDialog fromDatePickerDialog = new DatePickerDialog(fragment.activity,
				fragment.fromDateSetListener, fromYear, fromMonth - 1, fromDay);
		fromDatePickerDialog.show();

		// The picker is stored in the field shared with ToDateClickListener, so it refers to
		// whichever dialog opened last.
		fragment.datePicker = fromDatePickerDialog.getDatePicker();
		fragment.datePicker.setMaxDate(fragment.calendar.getTimeInMillis());
	}
}
