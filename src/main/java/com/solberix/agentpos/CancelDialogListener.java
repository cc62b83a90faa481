/*
 * Dialog button handler that only cancels the dialog it was pressed on; the stored main activity
 * is not used.
 */
package com.solberix.agentpos;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

   CancelDialogListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
