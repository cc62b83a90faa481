/*
 * Runs the second receipt request in the background and acts on its reply. It has no pre-execute
 * step. Before handling the result, it dismisses the progress dialog that the first request task
 * left open on the activity. A CONTINUE reply opens the next receipt screen with the raw reply
 * attached.
 */
package com.solberix.agentpos;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.solberix.config.AppUtils;
import com.solberix.config.ServerResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class ReceiptSecondRequestTask extends AsyncTask {

    final ReceiptActivity activity;

    ReceiptSecondRequestTask(final ReceiptActivity activity) {
        this.activity = activity;
    }

    protected String fetchReceipt(final String... params) {
        this.publishProgress();
        return activity.loadReceiptDetails();
    }

    protected void handleReceiptResponse(final String response) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        if (ServerResponseHandler.handleServerResponse(response, activity.hostActivity, "")) {
            // Result code 33 is the same value the first task sets when the server handler takes
            // over.
            activity.setResult(33);
        } else {
            try {
                // Unlike the first request, this reply is parsed as a single JSON object, not an
                // array.
                final JSONObject record = new JSONObject(response);
                if (record.getString("response").equalsIgnoreCase("CONTINUE")) {
                    final Intent intent = new Intent(activity.hostActivity, Receipt_2Activity.class);
                    final Bundle b = new Bundle();
                    // The whole unparsed reply travels under the key "data", and the screen is
                    // started for a result with request code 11.
                    b.putString("data", response);
                    intent.putExtras(b);
                    activity.startActivityForResult(intent, 11);
                } else if (record.getString("response").equalsIgnoreCase("GOBACK")) {
                    AppUtils.showMessage(record.getString("message"), activity.hostActivity, "Message");
                }
            } catch (final JSONException e) {
                e.printStackTrace();
                AppUtils.showMessage("Sorry! Invalid response data", activity.hostActivity, "Message");
            }
        }
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        return fetchReceipt((String[]) params);
    }

    @Override
    protected void onPostExecute(final Object result) {
        handleReceiptResponse((String) result);
    }
}
