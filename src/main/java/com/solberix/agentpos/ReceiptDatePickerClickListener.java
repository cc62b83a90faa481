/*
 * Opens a date dialog seeded with the second receipt screen's stored year, month and day, and
 * reports the chosen date through that screen's date-set listener.
 */
package com.solberix.agentpos;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.view.View;

import java.util.Date;

class ReceiptDatePickerClickListener implements View.OnClickListener {

    final Receipt_2Activity activity;

    ReceiptDatePickerClickListener(final Receipt_2Activity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(final View v) {
        final DatePickerDialog dpd = new DatePickerDialog(this.activity.activity, this.activity.dateSetListener, this.activity.year, this.activity.month, this.activity.day);
        dpd.show();
        // The picker is fetched after show() and capped at the current time, so no later date can
        // be chosen.
        this.activity.datePicker = dpd.getDatePicker();
        this.activity.datePicker.setMaxDate(new Date().getTime());
    }
}
