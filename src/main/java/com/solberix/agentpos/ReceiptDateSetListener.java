/*
 * Stores the day, month and year picked in a DatePickerDialog into Receipt_2Activity's fields and
 * shows them in its cheque-date view, joined with dashes in day-month-year order.
 */
package com.solberix.agentpos;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.solberix.config.DateTimeUtils;

class ReceiptDateSetListener implements DatePickerDialog.OnDateSetListener {
	final Receipt_2Activity activity;
	
    ReceiptDateSetListener(Receipt_2Activity activity){
		this.activity = activity;
	}
	    
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        this.activity.day  = day;
        // Month stays zero-based here, as Calendar.MONTH gives it in the activity's onCreate; only
        // the displayed text adds one.
        this.activity.month = month;
        this.activity.year  = year;
        
        activity.chequeDateView.setText(DateTimeUtils.padTwoDigits(activity.day)+"-"+DateTimeUtils.padTwoDigits(activity.month +1)+"-"+activity.year);
        
    }    
};
