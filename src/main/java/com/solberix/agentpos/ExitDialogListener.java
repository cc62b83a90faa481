/*
 * Dialog button handler that finishes the main activity, whichever button it is attached to.
 */
package com.solberix.agentpos;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

   ExitDialogListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
