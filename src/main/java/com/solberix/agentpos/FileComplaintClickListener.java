/*
 * Submit handler for the complaint screen: it validates the form, shows a progress dialog and
 * starts the upload task.
 */
package com.solberix.agentpos;

import android.view.View;

import com.solberix.config.AppUtils;

class FileComplaintClickListener implements View.OnClickListener {
    final ActivityFilecomplaint activity;
   FileComplaintClickListener(ActivityFilecomplaint activityFilecomplaint) {
        activity = activityFilecomplaint;
    }

    public void onClick(View v) {

        // before submitting we have to check the input values are valid
        if (activity.validateInput()) {
            // The dialog is stored on the screen because ComplaintSubmitTask dismisses it from
            // there when the reply arrives.
            activity.progressDialog = AppUtils.showProgress(activity, R.layout.custom_dialog);

            ComplaintSubmitTask submitTask = new ComplaintSubmitTask(activity);
            submitTask.execute(new Void[0]);
        }
    }
}
