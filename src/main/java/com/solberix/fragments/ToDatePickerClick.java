/*
 * Opens a date picker seeded from the ledger's to-date text and capped at the fragment's stored
 * calendar time.
 */
package com.solberix.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.view.View;

/**
 * Shows the date picker dialog for selecting the to-date.
 */
final class ToDatePickerClick implements View.OnClickListener {
	final LedgerFragment owner;

	ToDatePickerClick(LedgerFragment owner) {
		this.owner = owner;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Splits day/month/year text and lowers the month part by one, because the picker counts
		// months from zero. Text without three numeric parts throws here.
		String[] dateParts = owner.toDateField.getText().toString().split("/");
		int yr = Integer.parseInt(dateParts[2]);
		int mth = Integer.parseInt(dateParts[1]);
		int dy = Integer.parseInt(dateParts[0]);
		DatePickerDialog datePickerDialog = new DatePickerDialog(
				owner.activity, owner.toDateListener, yr, mth-1, dy);
		datePickerDialog.show();
		owner.datePicker = datePickerDialog.getDatePicker();
	 	// The cap is one day before fragment setup, so later dates cannot be picked.
	 	owner.datePicker.setMaxDate(owner.calendar.getTimeInMillis());
    }
}
