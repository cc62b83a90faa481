/*
 * Opens the platform date picker, starting at the receipt screen's current year, month and day,
 * and reports the chosen date to the screen's dateSetListener.
 */
package com.solberix.agentpos;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.view.View;

import java.util.Date;

class DatePickerClickListener implements View.OnClickListener {
    final ReceiptActivity activity;

   DatePickerClickListener(ReceiptActivity receiptActivity) {
        activity = receiptActivity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // show the android default picker dialog, future dates are not allowed
        DatePickerDialog dialog = new DatePickerDialog(activity, activity.dateSetListener, activity.yearValue, activity.monthValue, activity.dayValue);
        dialog.show();
        // The picker is stored in the screen's datePicker field, and its upper bound is the moment
        // of the click.
        activity.datePicker = dialog.getDatePicker();
        activity.datePicker.setMaxDate(new Date().getTime());
    }
}
