/*
 * Shows the solved-complaints form: two date fields, an agent spinner and a submit button. d finds
 * the views and fills both dates with today as day/month/year. It attaches click listeners that
 * open date pickers, starts LoadAgentsTask to fill the spinner, and registers the fragment for the
 * submit click, which launches SolvedComplaintsTask. The package-private fields are shared state.
 * The date listeners write the date texts and day, month and year, LoadAgentsTask fills
 * agentCodes, agentNames and the adapter, and SolvedComplaintsTask reads the dates and the code at
 * the spinner position.
 */
package com.solberix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.solberix.agentpos.R;
import com.solberix.config.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SolvedComplaintsFragment extends android.support.v4.app.n implements View.OnClickListener {
    /**
     * Assigned in c from b(); initViews and every task dereference it, so c must have run before
     * d.
     */
    Activity activity;
    EditText fromDateEdit, toDateEdit;
    Spinner partySpinner;
    /**
     * Filled by LoadAgentsTask in the same order as agentNames, so the spinner's selected position
     * indexes it directly.
     */
    List agentCodes = new ArrayList();
    List agentNames = new ArrayList();
    ArrayAdapter agentAdapter;
    private TextInputLayout fromDateLayout, toDateLayout;
    /**
     * Replaced on each date-field click with the picker of the dialog just opened.
     */
    DatePicker datePicker;
    /**
     * Set once in d and used as the maximum date for both pickers.
     */
    Calendar calendar;
    /**
     * Written by SolvedDateSetListener for either field, so they hold whichever date was picked
     * last.
     */
    int year, month, day;
    private Button submitButton;

    private void initViews() {
        this.fromDateEdit = (EditText) this.activity.findViewById(R.id.Etfromdate);
        this.toDateEdit = (EditText) this.activity.findViewById(R.id.EtTodate);
        this.submitButton = (Button) this.activity.findViewById(R.id.btnSubmit);
        this.partySpinner = (Spinner) this.activity.findViewById(R.id.spinner_party);
        this.fromDateLayout = (TextInputLayout) this.activity.findViewById(R.id.til_fromdate);
        this.toDateLayout = (TextInputLayout) this.activity.findViewById(R.id.til_todate);
    }
    
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the fgmt_limitreport layout, so the ids looked up in initViews come from that
        // layout.
        return inflater.inflate(R.layout.fgmt_limitreport, container, false);
    }
    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        this.activity = b();
    }

    

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        this.initViews ();
        this.calendar = Calendar.getInstance();
        this.year = this.calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, hence the +1 in the texts below.
        this.month = this.calendar.get(Calendar.MONTH);
        this.day = this.calendar.get(Calendar.DAY_OF_MONTH);
        this.fromDateLayout.setHintTextAppearance(R.style.retailerLbl);
        this.toDateLayout.setHintTextAppearance(R.style.retailerLbl);
        this.fromDateEdit.setText( DateTimeUtils.padTwoDigits(this.day)
                + "/"
                +  DateTimeUtils.padTwoDigits(this.month + 1)
                + "/"
                + this.year);
        // Each click listener creates its own SolvedDateSetListener bound to the field it serves.
        this.fromDateEdit.setOnClickListener(new SolvedFromDateClickListener(this));
        this.toDateEdit.setText( DateTimeUtils.padTwoDigits(this.day)
                + "/"
                +  DateTimeUtils.padTwoDigits(this.month + 1)
                + "/"
                + this.year);
        this.toDateEdit.setOnClickListener(new SolvedToDateClickListener(this));
        new LoadAgentsTask(this).execute();
        this.submitButton.setOnClickListener(this);
    }

    public void onClick(View v) {
        // The id check keeps the task from starting for any view other than the submit button.
        if (v.getId() == R.id.btnSubmit) {
            new SolvedComplaintsTask(this).execute();
        }
    }
}
