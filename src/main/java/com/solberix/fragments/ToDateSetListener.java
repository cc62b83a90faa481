package com.solberix.fragments;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.solberix.common.DateUtils;

class ToDateSetListener implements DatePickerDialog.OnDateSetListener {
	final PayLedgerFragment fragment;

	ToDateSetListener(PayLedgerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDateSet(DatePicker datePicker, int myear, int mmonth, int mday) {
		fragment.day = mday;
		fragment.month = mmonth;
		fragment.year = myear;
		fragment.toDate.setText(DateUtils.padTwoDigits(fragment.day) + "/" + DateUtils.padTwoDigits(fragment.month + 1)
				+ "/" + fragment.year);
	}
}
