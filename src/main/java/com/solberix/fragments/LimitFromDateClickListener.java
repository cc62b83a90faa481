/*
 * Opens a date picker for the limit report's start date, seeded from the text already in
 * fromDateEdit, and caps the selectable range at the fragment's stored calendar time.
 */
package com.solberix.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.view.View;

class LimitFromDateClickListener implements View.OnClickListener {
	final LimitReportFragment fragment;
	
	LimitFromDateClickListener(LimitReportFragment fragment) {
		this.fragment = fragment;
	}
	@SuppressLint("NewApi")
	public void onClick(View v) {
		String fromDateString = this.fragment.fromDateEdit.getText().toString();
		// The text must be day/month/year in three '/'-separated numeric parts; fewer parts or
		// non-digits make the indexing or parseInt below throw.
		String[] dateParts = fromDateString.split("/");
		int yy = Integer.parseInt(dateParts[2]);
		int mm = Integer.parseInt(dateParts[1]);
		int dd = Integer.parseInt(dateParts[0]);
		// The text holds a 1-based month but DatePickerDialog takes a 0-based one, hence mm - 1.
		// Text with month 11 opens the picker at index 10.
		DatePickerDialog datePickerDialog = new DatePickerDialog(fragment.activity, fragment.fromDateListener, yy, mm - 1, dd);
		datePickerDialog.show();
		this.fragment.datePicker = datePickerDialog.getDatePicker();
		// The calendar was read once when the fragment set up its views, so no later date than
		// that moment can be picked.
		this.fragment.datePicker.setMaxDate(this.fragment.calendar.getTimeInMillis());
	}

}
