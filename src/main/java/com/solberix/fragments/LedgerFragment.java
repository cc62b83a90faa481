/*
 * Lets the user pick a from-date and a to-date, then fetches and lists the payment ledger for that
 * range. Setup in d binds views through the activity stored by c. It fills both date fields with
 * yesterday's date and attaches picker listeners, which read the fields and write the shared year,
 * month and day. The submit button starts LedgerLoadTask, which hides the top layout and shows the
 * list in the bottom layout. The back button reverses that switch.
 */
package com.solberix.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solberix.agentpos.R;
import com.solberix.config.DateTimeUtils;
import com.solberix.util.PaymentLedgerAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Shows the agent payment ledger for a date range in a list.
 */
public class LedgerFragment extends android.support.v4.app.n implements View.OnClickListener {
	
	Activity activity;
	RelativeLayout topLayout;
	RelativeLayout bottomLayout;
	ListView ledgerList;
	EditText fromDateField ;
	EditText toDateField ;
	DatePicker datePicker;
	/**
	 * Holds a time one day before setup; both pickers use it as their maximum date.
	 */
	Calendar calendar;
	/**
	 * Last date set by either picker, or yesterday at setup, with the month counted from zero.
	 */
	int year;
	int month;
	int day;
	
	Button submitButton;
	private Button backButton;
	PaymentLedgerAdapter ledgerAdapter;
	/**
	 * Rows built by LedgerLoadTask for the ledger list, replaced with a new list on each load.
	 */
	ArrayList ledgerRows;
	
	DatePickerDialog.OnDateSetListener fromDateListener = new LedgerFromDateSetListener(this);
	
	DatePickerDialog.OnDateSetListener toDateListener = new LedgerToDateSetListener(this);
	
	/**
	 * Looks views up through the activity, so it needs activity set and the layout already
	 * attached.
	 */
	private void bindViews() {
	  topLayout = (RelativeLayout) activity.findViewById(R.id.rellayout_top);
	  bottomLayout  = (RelativeLayout) activity.findViewById(R.id.rellayout_bottom);
	  ledgerList = (ListView) activity.findViewById(R.id.ledger_list);
	  fromDateField = (EditText) activity.findViewById(R.id.Etfromdate);
	  toDateField = (EditText) activity.findViewById(R.id.EtTodate);
	  submitButton = (Button) activity.findViewById(R.id.btnSubmit);
	  backButton = (Button) activity.findViewById(R.id.btn_back);
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fgmt_payledger, container, false);
		
	}
	
	@Override
	public void a(Activity activity) {
		super.a(activity);
	}
	
	@Override
	  public void c(Bundle savedInstanceState) {
	    super.c(savedInstanceState);

	    // Kept for view lookups, dialogs and requests. d and the tasks depend on this being set
	    // before they run.
	    activity = b();
	  
	  }
	
	
	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		bindViews();
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		calendar = Calendar.getInstance();	  
		calendar.add(Calendar.DATE, -1); // default to yesterday
		System.out.println("Date = " + calendar.getTime());
		year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // The month is stored zero-based, so one is added for display. The text uses
        // day/month/year with slashes, which is the shape both click listeners split on.
        fromDateField.setText(DateTimeUtils.padTwoDigits(day) + "/" + DateTimeUtils.padTwoDigits(month+1) + "/" + year);
 		fromDateField.setOnClickListener(new FromDatePickerClick(this));
		toDateField.setText(DateTimeUtils.padTwoDigits(day) + "/" + DateTimeUtils.padTwoDigits(month+1) + "/" + year);
		toDateField.setOnClickListener(new ToDatePickerClick(this));
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.btnSubmit) {
			// Creates a new task for each click. The task reads the date fields when it sends the
			// request.
			new LedgerLoadTask(this).execute();
		} else if(view.getId() == R.id.btn_back) {
			submitButton.setVisibility(View.VISIBLE);
			// Restores the date form that LedgerLoadTask hid after a load.
			bottomLayout.setVisibility(View.GONE);
			topLayout.setVisibility(View.VISIBLE);
		}
	} 
}
