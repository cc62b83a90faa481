/*
 * Opens a date picker for the solved-complaints start date, seeded from fromDateEdit's
 * day/month/year text. The picked date is routed back into that same field, and selection is
 * capped at the fragment's stored calendar time.
 */
package com.solberix.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.view.View;

class SolvedFromDateClickListener implements View.OnClickListener {
	final SolvedComplaintsFragment fragment;
	
	SolvedFromDateClickListener(SolvedComplaintsFragment fragment) {
		this.fragment = fragment;
	}
	@SuppressLint("NewApi")
	public void onClick(View v) {
		String fromDateString = this.fragment.fromDateEdit.getText().toString();
		// Needs three '/'-separated numbers; anything else makes the indexing or parseInt below
		// throw.
		String[] fromDateTokens = fromDateString.split("/");
		int yy = Integer.parseInt(fromDateTokens[2]);
		int mm = Integer.parseInt(fromDateTokens[1]);
		int dd = Integer.parseInt(fromDateTokens[0]);
		// A new SolvedDateSetListener bound to fromDateEdit is made per click. The month is
		// reduced by 1 for the dialog's 0-based month, so text month 11 opens index 10.
		DatePickerDialog datePickerDialog = new DatePickerDialog(this.fragment.activity, 
				new SolvedDateSetListener(this.fragment, this.fragment.fromDateEdit), yy, mm - 1, dd);
		datePickerDialog.show();
		this.fragment.datePicker = datePickerDialog.getDatePicker();
		// The calendar was read when the fragment set up its views, so later dates cannot be
		// picked.
		this.fragment.datePicker.setMaxDate(this.fragment.calendar.getTimeInMillis());
	}

}
