/*
 * Fetches one retailer's credit details in the background and fills the update screen with them.
 * Before running, the task opens the screen's progress dialog and then calls fetchCreditDetails
 * off the main thread. Afterwards it closes the dialog and either shows an error in the header
 * view or shows the data table with name, limits and balances. Only after the data is shown does
 * the update button get the listener that starts RetailerUpdateTask.
 */
package com.solberix.agentpos;

import android.os.AsyncTask;
import android.view.View;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.solberix.config.ServerResponseHandler;
import com.solberix.config.AppUtils;

class RetailerLoadTask extends AsyncTask {
    final UpdateRetailerAct activity;

    RetailerLoadTask(UpdateRetailerAct act) {
        activity = act;
    }

    /**
     * Fetch retailer credit details in background
     */
    protected String fetchRetailer(Void... params) {
        String result;
        publishProgress();
        result = activity.fetchCreditDetails();
        return result;
    }

    /**
     * Parse response and update views
     */
    protected void showRetailer(String result) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();

        // Here the shared handler gets BLOCK_RETAILER, while the other tasks pass an empty string.
        if (ServerResponseHandler.handleServerResponse(result, activity.activity, "BLOCK_RETAILER")) {
            // Result code 7 is set for an invalid session, the same code RetailerUpdateTask uses.
            if (result.toUpperCase(Locale.US).contains("INVALID SESSION")) activity.setResult(7);
            else if (result.contains("#ERROR:")) {
                // With limit -1, x#ERROR:Blocked gives parts[1] = Blocked.
                String[] parts = result.split("#ERROR:", -1);
                activity.headerView.setText(parts[1]);
            }
        } else {
            // The button is shown for every reply the handler passes on, including errors, but
            // gets its listener only at the end of the success path.
            activity.updateLimitButton.setVisibility(View.VISIBLE);
            if (result.toUpperCase(Locale.US).contains("#ERROR:")) {
                String[] error = result.split("#ERROR:");
                activity.headerView.setText(error[1]);
            } else {
                try {
                    JSONArray retailerArray = new JSONArray(result);
                    // Exactly one object is expected; the early return leaves the button without a
                    // listener.
                    if (retailerArray.length() != 1) {
                        activity.headerView.setText("Invalid retailer data, Please Try Again !!");
                        return;
                    } else {
                        activity.headerView.setVisibility(View.GONE);
                        activity.dataTable.setVisibility(View.VISIBLE);

                        // Each value is read with getString, so a missing key throws and goes to
                        // the catch.
                        JSONObject retailerObject = retailerArray.getJSONObject(0);
                        activity.retailerNameView.setText(retailerObject.getString("name"));
                        activity.stdCreditLimitView.setText(retailerObject.getString("crLimit"));
                        activity.extCreditLimitView.setText(retailerObject.getString("extLimit"));
                        activity.curBalanceView.setText(retailerObject.getString("curBal"));
                        activity.avlBalanceView.setText(retailerObject.getString("avlBal"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.headerView.setVisibility(View.VISIBLE);
                    activity.headerView.setText("Invalid retailer data, Please Try Again !!");
                    return;
                }
                activity.updateLimitButton.setOnClickListener(new UpdateClickListener(this));
            }
        }
    }


    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchRetailer((Void[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        showRetailer((String) o);
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog = AppUtils.showProgress(activity.activity, R.layout.custom_dialog);
    }
}
