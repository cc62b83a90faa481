/*
 * Submits a receipt on a background thread behind its own progress dialog and reports the outcome.
 * When the shared handler takes the reply, the task only sets result 22 for an invalid session.
 * Otherwise a SUCCESS reply shows the voucher number in a dialog whose OK finishes the screen, and
 * any other reply gets a generic error.
 */
package com.solberix.agentpos;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.solberix.config.AppUtils;
import com.solberix.config.ServerResponseHandler;

import java.util.Locale;

class ReceiptSubmitTask extends AsyncTask {
    private ProgressDialog progressDialog;
    final Receipt_2Activity activity;

   ReceiptSubmitTask(Receipt_2Activity activity) {
        this.activity = activity;
    }

    protected String submitTransaction(String... args) {
        publishProgress();
        return activity.submitReceipt();
    }

    protected void showTransactionResult(String result) {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

        if (ServerResponseHandler.handleServerResponse(result, activity.activity, "")) {
            // The session check ignores case because the reply is upper-cased with the US locale.
            if (result.toUpperCase(Locale.US).contains("INVALID SESSION")) activity.setResult(22);
        } else {
            // Example: SUCCESS##V1024 splits into SUCCESS and V1024, and the second part is shown
            // as the voucher number.
            String[] parts = result.split("##");
            if (!parts[0].equalsIgnoreCase("SUCCESS"))
                AppUtils.showMessage("Invalid! Server response", activity.activity, "Error Message");
            else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity.activity);
                alertDialog.setTitle("Message");
                alertDialog.setMessage("Transaction Completed Successfully. Your Voucher No. is " + parts[1]);
                // The dialog cannot be cancelled, so the screen closes only through OK.
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("OK", new DismissAndFinishListener(this));
                alertDialog.show();
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return submitTransaction((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        showTransactionResult((String) o);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = AppUtils.showProgress(activity.activity, R.layout.custom_dialog);
    }
}
