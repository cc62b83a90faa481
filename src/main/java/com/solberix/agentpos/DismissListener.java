/*
 * Dialog button handler that only cancels its dialog; the stored update task is kept but never
 * read.
 */
package com.solberix.agentpos;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final RetailerUpdateTask task;

    DismissListener(RetailerUpdateTask retailerUpdateTask) {
        task = retailerUpdateTask;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
