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
		String date1 = this.fragment.fromDateEdit.getText().toString();
		String[] strarry = date1.split("/");
		int yy = Integer.parseInt(strarry[2]);
		int mm = Integer.parseInt(strarry[1]);
		int dd = Integer.parseInt(strarry[0]);
		DatePickerDialog datePickerDialog = new DatePickerDialog(this.fragment.activity, 
				new SolvedDateSetListener(this.fragment, this.fragment.fromDateEdit), yy, mm - 1, dd);
		datePickerDialog.show();
		this.fragment.datePicker = datePickerDialog.getDatePicker();
		this.fragment.datePicker.setMaxDate(this.fragment.calendar.getTimeInMillis());
	}

}
