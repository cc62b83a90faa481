/*
 * Update button handler that checks the new credit limit field and, when it has text, starts
 * RetailerUpdateTask for the same screen.
 */
package com.solberix.agentpos;

import android.view.View;

import com.solberix.config.AppUtils;

class UpdateClickListener implements View.OnClickListener {
    final RetailerLoadTask task;

    UpdateClickListener(RetailerLoadTask retailerLoadTask) {
        task = retailerLoadTask;
    }

    @Override
    public void onClick(View view) {
        // Only an empty field is refused; any other text, numeric or not, reaches the update task.
        if (task.activity.newCreditLimitInput.getText().toString().equals(""))
            AppUtils.showMessage("Please enter a valid credit limit for update", task.activity.activity, task.activity.titleText);
        else {
            RetailerUpdateTask updateAsyncTask = new RetailerUpdateTask(task.activity);
            updateAsyncTask.execute(new Void[0]);
        }
    }
}
