/*
 * Dialog button handler that closes the complaint screen owned by the given submit task, used
 * after a successful complaint.
 */
package com.solberix.agentpos;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    final ComplaintSubmitTask task;
    FinishDialogListener(ComplaintSubmitTask complaintSubmitTask) {
        task = complaintSubmitTask;
    }

    public void onClick(DialogInterface dialog, int which) {
        task.activity.finish();
    }
}
