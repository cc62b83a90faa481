/*
 * Opens a date picker for the solved-complaints end date, seeded from toDateEdit's day/month/year
 * text. The picked date is sent back into that field, and the latest selectable date is the
 * fragment's stored calendar time.
 */
package com.solberix.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.view.View;

class SolvedToDateClickListener implements View.OnClickListener {
	final SolvedComplaintsFragment fragment;
	
	SolvedToDateClickListener(SolvedComplaintsFragment fragment) {
		this.fragment = fragment;
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		String toDateString = this.fragment.toDateEdit.getText().toString();
		// Needs three '/'-separated numbers; other text makes the indexing or parseInt below
		// throw.
		String[] toDateTokens = toDateString.split("/");
		int yy = Integer.parseInt(toDateTokens[2]);
		int mm = Integer.parseInt(toDateTokens[1]);
		int dd = Integer.parseInt(toDateTokens[0]);
		// A new SolvedDateSetListener bound to toDateEdit is made per click. mm - 1 converts the
		// text's 1-based month to the dialog's 0-based one, so 11 becomes 10.
		DatePickerDialog datePickerDialog = new DatePickerDialog(this.fragment.activity, 
				new SolvedDateSetListener(this.fragment, this.fragment.toDateEdit), yy, mm - 1, dd);
		datePickerDialog.show();
		this.fragment.datePicker = datePickerDialog.getDatePicker();
		// Caps picking at the moment stored when the fragment set up its views, so no later date
		// is allowed.
		this.fragment.datePicker.setMaxDate(this.fragment.calendar.getTimeInMillis());
	}

}
