/*
 * Opens a date picker preset to the date in the to-date field, with the fragment's calendar time
 * as the latest date allowed; the picked date goes to the fragment's toDateSetListener.
 */
package com.solberix.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.view.View;

class ToDateClickListener implements View.OnClickListener {
	final PayLedgerFragment fragment;

	ToDateClickListener(PayLedgerFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// i.e. DD/MM/YYYY
		String toDateString = fragment.toDate.getText().toString();
		String[] toDateTokens = toDateString.split("/");
		// The tokens are day, month and year, so the text must match the DD/MM/YYYY form the
		// fragment writes.
		int toYear = Integer.parseInt(toDateTokens[2]);
		int toMonth = Integer.parseInt(toDateTokens[1]);
		int toDay = Integer.parseInt(toDateTokens[0]);

		DatePickerDialog toDatePickerDialog = new DatePickerDialog(fragment.activity,
				fragment.toDateSetListener, toYear, toMonth - 1, toDay);
		toDatePickerDialog.show();

		// Replaces any picker FromDateClickListener stored, so the field keeps only the latest
		// dialog's picker.
		fragment.datePicker = toDatePickerDialog.getDatePicker();
		fragment.datePicker.setMaxDate(fragment.calendar.getTimeInMillis());
	}
}
