/*
 * Receives the from-date chosen in the picker and stores it in the fragment's shared year, month
 * and day. It then writes it to the from-date field as day/month/year.
 */
package com.solberix.fragments;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.solberix.config.DateTimeUtils;

final class LedgerFromDateSetListener implements DatePickerDialog.OnDateSetListener {
	final LedgerFragment owner;

	LedgerFromDateSetListener(LedgerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		// The to-date listener writes these same fields too, so they hold whichever date was set
		// last.
		owner.day = dayOfMonth;
		owner.month = month;
		owner.year = year;
		owner.fromDateField.setText(DateTimeUtils.padTwoDigits(owner.day) + "/"
				+ DateTimeUtils.padTwoDigits(owner.month+1) + "/" + owner.year);
	}
}
