/*
 * Dialog button handler that cancels the dialog and then finishes the activity reached through the
 * receipt task's screen.
 */
package com.solberix.agentpos;

import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener {
    final ReceiptSubmitTask task;

   DismissAndFinishListener(ReceiptSubmitTask receiptSubmitTask) {
        task = receiptSubmitTask;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        task.activity.activity.finish();
    }
}
