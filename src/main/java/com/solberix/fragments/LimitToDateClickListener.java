/*
 * Opens a date picker for the limit report's end date, seeded from the text in toDateEdit, and
 * caps selection at the fragment's stored calendar time.
 */
package com.solberix.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.view.View;

class LimitToDateClickListener implements View.OnClickListener {
	final LimitReportFragment fragment;
	
	LimitToDateClickListener(LimitReportFragment fragment) {
		this.fragment = fragment;
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		String toDateString = this.fragment.toDateEdit.getText().toString();
		// Expects day/month/year as three '/'-separated numbers; other text makes the indexing or
		// parseInt below throw.
		String[] dateParts = toDateString.split("/");
		int yy = Integer.parseInt(dateParts[2]);
		int mm = Integer.parseInt(dateParts[1]);
		int dd = Integer.parseInt(dateParts[0]);
		// The month in the text is 1-based and the dialog's is 0-based, so mm - 1. Month 11 in the
		// text opens the picker at index 10.
		DatePickerDialog datePickerDialog = new DatePickerDialog(this.fragment.activity, this.fragment.toDateListener, yy, mm - 1, dd);
		datePickerDialog.show();
		this.fragment.datePicker = datePickerDialog.getDatePicker();
		// Limits picking to dates no later than the time read when the fragment set up its views.
		this.fragment.datePicker.setMaxDate(this.fragment.calendar.getTimeInMillis());
	}

}
