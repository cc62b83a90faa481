/*
 * Opens a date picker seeded from the ledger's from-date text and caps it at the fragment's stored
 * calendar time.
 */
package com.solberix.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.view.View;

/**
 * Shows the date picker dialog for selecting the from-date.
 */
final class FromDatePickerClick implements View.OnClickListener {
	final LedgerFragment owner;

	FromDatePickerClick(LedgerFragment owner) {
		this.owner = owner;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Expects day/month/year text as written by LedgerFragment and the from-date listener. A
		// middle part of 03 becomes picker month 2, because the picker counts months from zero.
		String[] dateParts = owner.fromDateField.getText().toString().split("/");
		int yr = Integer.parseInt(dateParts[2]);
		int mth = Integer.parseInt(dateParts[1]);
		int dy = Integer.parseInt(dateParts[0]);
		DatePickerDialog datePickerDialog = new DatePickerDialog(
				owner.activity, owner.fromDateListener, yr, mth-1, dy);
		datePickerDialog.show();
		owner.datePicker = datePickerDialog.getDatePicker();
	 	// The cap is the calendar's instant, one day before fragment setup, so later dates cannot
	 	// be picked.
	 	owner.datePicker.setMaxDate(owner.calendar.getTimeInMillis());
    }
}
