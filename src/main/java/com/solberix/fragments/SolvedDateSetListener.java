/*
 * Writes a picked date into whichever EditText it was built with, so one class serves both the
 * start and end fields of SolvedComplaintsFragment. It also stores the date in the fragment's
 * shared day, month and year fields.
 */
package com.solberix.fragments;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import com.solberix.config.DateTimeUtils;

class SolvedDateSetListener implements DatePickerDialog.OnDateSetListener {
	final SolvedComplaintsFragment fragment;
	private EditText dateField;
	public SolvedDateSetListener(SolvedComplaintsFragment fragment, EditText dateField) {
		this.fragment = fragment;
        this.dateField = dateField;
    }
	
	public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
		this.fragment.day = selectedDay;
		this.fragment.month = selectedMonth;
		this.fragment.year = selectedYear;
		// selectedMonth is 0-based, so 1 is added. Index 10 is written as 11, and the click
		// listeners subtract 1 again when reopening the picker.
		this.dateField.setText (DateTimeUtils.padTwoDigits(this.fragment.day) + "/" +  DateTimeUtils.padTwoDigits(this.fragment.month + 1) + "/" + this.fragment.year);
	}
	
}
