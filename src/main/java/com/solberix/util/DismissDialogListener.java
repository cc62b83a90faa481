package com.solberix.util;

import android.content.DialogInterface;

/**
* Listener that dismisses any dialog box...
* Usage: OK button in the alert dialogue for error message.
*/
class DismissDialogListener implements
        DialogInterface.OnClickListener {

    final CreditLimitTask task;

    DismissDialogListener(CreditLimitTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling only closes the alert. On this path the retailer update screen is not opened.
        dialog.cancel();
    }
}
