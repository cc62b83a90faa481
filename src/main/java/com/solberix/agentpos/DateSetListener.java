/*
 * Stores the date picked in a date dialog on the receipt activity and writes it into that
 * activity's date field as day/month/year.
 */
package com.solberix.agentpos;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.solberix.config.DateTimeUtils;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

    final ReceiptActivity activity;

    DateSetListener(final ReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
        this.activity.dayValue = dayOfMonth;
        this.activity.monthValue = monthOfYear;
        this.activity.yearValue = year;
        // monthValue keeps the picker's zero-based month and only the text adds one, so a
        // monthOfYear of 0 shows as month 1.
        this.activity.dateInput.setText(DateTimeUtils.padTwoDigits(this.activity.dayValue) + "/" + DateTimeUtils.padTwoDigits(this.activity.monthValue + 1) + "/" + this.activity.yearValue);
    }
}
