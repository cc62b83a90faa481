/*
 * Holds the date-range form for the cash-collection report: two date fields and a submit button.
 * On setup both fields get today's date as DD/MM/YYYY. The separate click and date-set listener
 * classes read and write this fragment's package-visible fields, among them the shared picker,
 * calendar and day, month and year. Submit starts CashCollectionTask, which reads both fields.
 */
package com.solberix.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.solberix.agentpos.R;
import com.solberix.config.DateTimeUtils;

import java.util.Calendar;

public class PayLedgerFragment extends Fragment implements View.OnClickListener {

	Activity activity;
	EditText fromDate;
	EditText toDate;
	private Button submitButton;
	/**
	 * Holds the picker of whichever date dialog opened last.
	 */
	DatePicker datePicker;
	/**
	 * Captured once in d; both date dialogs use its time as their latest selectable date.
	 */
	Calendar calendar;
	/**
	 * month is 0-based like Calendar.MONTH. It is written by d and by both date-set listeners.
	 */
	int year, month, day;
	/**
	 * Created when the fragment is constructed and handed to the dialogs by the click listeners;
	 * both listener objects keep a reference to this fragment.
	 */
	DatePickerDialog.OnDateSetListener fromDateSetListener = new FromDateSetListener(this);
	DatePickerDialog.OnDateSetListener toDateSetListener = new ToDateSetListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
		return inflater.inflate(R.layout.fgmt_payledger, parent, false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void c(Bundle state) {
		super.c(state);
		this.activity = b();
	}

	private void bindViews() {
		fromDate = (EditText) activity.findViewById(R.id.Etfromdate);
		toDate = (EditText) activity.findViewById(R.id.EtTodate);
		submitButton = (Button) activity.findViewById(R.id.btnSubmit);
	}

	@Override
	public void d(Bundle state) {
		super.d(state);
		bindViews();
		submitButton.setOnClickListener(this);
		// both date fields start at today's date
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// month + 1 turns Calendar's 0-based month into the 1-based one the text uses; for
		// example, MONTH 0 is written as month 1.
		fromDate.setText(DateTimeUtils.padTwoDigits(day) + "/" + DateTimeUtils.padTwoDigits(month + 1) + "/" + year);
		fromDate.setOnClickListener(new FromDateClickListener(this));
		toDate.setText(DateTimeUtils.padTwoDigits(day) + "/" + DateTimeUtils.padTwoDigits(month + 1) + "/" + year);
		toDate.setOnClickListener(new ToDateClickListener(this));

	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnSubmit:
				// Each tap starts a new task that reads whatever both fields hold at that moment.
				new CashCollectionTask(this).execute();
				break;
		}
	}
}
