/*
 * Handles the Continue button of the alert CreditLimitTask shows for a reply that is neither
 * CONTINUE nor contains EXIT. It opens UpdateRetailerAct with the task's retailer code and list
 * position as string extras, the same extras the task sends for a CONTINUE reply.
 */
package com.solberix.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.solberix.agentpos.UpdateRetailerAct;

class ContinueDialogListener implements DialogInterface.OnClickListener {

    final CreditLimitTask task;

    ContinueDialogListener(CreditLimitTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Intent updateRetIntent = new Intent(task.adapter.activity, UpdateRetailerAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("retcode", task.retCode);

        bundle.putString("position", String.valueOf(task.position));


        updateRetIntent.putExtras(bundle);
        task.adapter.activity.startActivity(updateRetIntent);
    }
}
