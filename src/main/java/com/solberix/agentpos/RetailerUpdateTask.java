/*
 * Sends a new credit limit for the retailer shown on the update screen and applies the server's
 * answer. It runs updateCreditLimit in the background behind the screen's progress dialog. A
 * SUCCESS reply updates both the visible values and the matching entry in the shared
 * Loginclass.retailers list.
 */
package com.solberix.agentpos;

import android.app.AlertDialog;
import android.os.AsyncTask;

import java.util.Locale;

import com.solberix.config.AppUtils;
import com.solberix.config.ServerResponseHandler;
import com.solberix.util.RetailerEntry;

class RetailerUpdateTask extends AsyncTask {
    final UpdateRetailerAct activity;

    RetailerUpdateTask(UpdateRetailerAct updateRetailerAct) {
        activity = updateRetailerAct;
    }

    protected String updateRetailer(Void... params) {
        String result;
        publishProgress();
        result = activity.updateCreditLimit();
        return result;
    }

    protected void showUpdateResult(String result) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) activity.progressDialog.dismiss();

        if (ServerResponseHandler.handleServerResponse(result, activity.activity, "")) {
            if (result.toUpperCase(Locale.US).contains("INVALID SESSION")) activity.setResult(7);

        } else if (result.contains("EXIT")) {
            AlertDialog.Builder notificationDialog = new AlertDialog.Builder(activity.activity);
            notificationDialog.setTitle("Agent Message");
            notificationDialog.setCancelable(false);
            String[] messages = result.split("##");
            notificationDialog.setMessage(messages[0]);
            notificationDialog.setPositiveButton("OK", new DismissListener(this));
            notificationDialog.show();
        } else {
            // Example: SUCCESS##Updated##5000##1000##2000##4000 gives the message Updated,
            // standard limit 5000, extended limit 1000, current balance 2000 and available balance
            // 4000.
            String[] messages = result.split("##");
            if (!messages[0].equalsIgnoreCase("SUCCESS"))
                AppUtils.showMessage(result, activity.activity, activity.titleText);
            else {
                AppUtils.showMessage(messages[1], activity.activity, activity.titleText);
                // activity.position indexes the shared list, so this retailer's entry is changed
                // in place and written back.
                RetailerEntry retailerDetails = (RetailerEntry) Loginclass.retailers.get(activity.position);
                retailerDetails.setStdCreditLimit(messages[2]);
                retailerDetails.setExtCreditLimit(messages[3]);
                retailerDetails.setCurrentBalance(messages[4]);
                Loginclass.retailers.set(activity.position, retailerDetails);
                activity.stdCreditLimitView.setText(messages[2]);
                activity.extCreditLimitView.setText(messages[3]);
                activity.curBalanceView.setText(messages[4]);
                activity.avlBalanceView.setText(messages[5]);
                // The input is emptied, and UpdateClickListener then refuses another update until
                // a value is typed.
                activity.newCreditLimitInput.setText("");
            }
        }
    }


    @Override
    protected Object doInBackground(Object[] objects) {
        return updateRetailer((Void[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        showUpdateResult((String) o);
    }


    @Override
    protected void onPreExecute() {
        activity.progressDialog= AppUtils.showProgress(activity.activity, R.layout.custom_dialog);
    }
}
