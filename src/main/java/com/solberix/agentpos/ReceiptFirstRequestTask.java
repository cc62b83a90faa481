/*
 * Runs the first of two background requests for a receipt: a progress dialog opens, the activity's
 * option data is loaded off the UI thread, and the reply decides what happens next. A CONTINUE
 * reply chains into the second request task, which shares the progress dialog stored on the
 * activity and closes it later; EXIT and GOBACK close the dialog and show the server's message.
 */
package com.solberix.agentpos;

import android.os.AsyncTask;

import com.solberix.config.AppUtils;
import com.solberix.config.ServerResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReceiptFirstRequestTask extends AsyncTask {

    final ReceiptActivity activity;

    ReceiptFirstRequestTask(final ReceiptActivity activity) {
        this.activity = activity;
    }

    protected String fetchResponse(final String... params) {
        this.publishProgress();
        return activity.loadReceiptOptions();
    }

    protected void handleResponse(final String response) {
        // A true result means the shared server handler already dealt with the reply, so the
        // dialog is closed and result code 33 is set on the activity.
        if (ServerResponseHandler.handleServerResponse(response, activity.hostActivity, "")) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
            activity.setResult(33);
        } else {
            try {
                final JSONArray responseData = new JSONArray(response);
                // Only the first element is read; an empty array throws here and lands in the
                // invalid-data branch.
                final JSONObject record = responseData.getJSONObject(0);
                if (record.getString("response").equalsIgnoreCase("EXIT")) {
                    if (activity.progressDialog != null && activity.progressDialog.isShowing())
                        activity.progressDialog.dismiss();
                    AppUtils.showMessage(record.getString("message"), activity.hostActivity, "Message");
                } else if (record.getString("response").equalsIgnoreCase("CONTINUE")) {
                    // The dialog is left open here, and the chained task dismisses it when its
                    // reply arrives; any response value other than these three takes no action.
                    new ReceiptSecondRequestTask(activity).execute(new String[0]);
                } else if (record.getString("response").equalsIgnoreCase("GOBACK")) {
                    if (activity.progressDialog != null && activity.progressDialog.isShowing())
                        activity.progressDialog.dismiss();
                    AppUtils.showMessage(record.getString("message"), activity.hostActivity, "Message");
                }
            } catch (final JSONException e) {
                e.printStackTrace();
                AppUtils.dismissProgress(activity.progressDialog);
                AppUtils.showMessage("Sorry! Invalid response data", activity.hostActivity, "Message");
            }
        }
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        return fetchResponse((String[]) params);
    }

    @Override
    protected void onPostExecute(final Object result) {
        handleResponse((String) result);
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog = AppUtils.showProgress(activity.hostActivity, R.layout.custom_dialog);
    }
}
