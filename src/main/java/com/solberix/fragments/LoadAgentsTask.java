/*
 * Fills the agent spinner of SolvedComplaintsFragment. It shows a progress dialog, and in the
 * background posts step 1 with the logged-in agent code to retailerlimitreport.controller.php. On
 * the main thread it parses the reply as a JSON array of objects with agentcode and agentname.
 * Codes go into fragment.agentCodes and display names into fragment.agentNames at matching
 * indexes, so spinner position i maps to agentCodes.get(i), which SolvedComplaintsTask relies on.
 * An adapter over agentNames is then set on partySpinner.
 */
package com.solberix.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import com.solberix.agentpos.R;
import com.solberix.network.HttpFormPoster;
import com.solberix.config.AppConfig;
import com.solberix.config.AppUtils;
import com.solberix.config.ServerResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadAgentsTask extends AsyncTask<Void, Void, String> {
    final SolvedComplaintsFragment fragment;
    private ProgressDialog progressDialog;

    LoadAgentsTask(SolvedComplaintsFragment fragment) {
        this.fragment = fragment;
    }
    protected String doInBackground(Void... params) {
        this.publishProgress();
        return this.fetchAgents(params);
    }

    protected String fetchAgents(Void...params) {
        // Stays empty when the post throws, and that empty text is what handleServerResponse then
        // receives.
        String result = "";
        try {
            HttpFormPoster poster = new HttpFormPoster(this.fragment.activity);
            List<NameValuePair> formFields = new ArrayList<NameValuePair>(2);
            formFields.add(new BasicNameValuePair("step", "1"));
            formFields.add(new BasicNameValuePair("agentcode", AppConfig.agentCode));
            result = poster.postForm("https://" + AppConfig.serverHost
                    + AppConfig.basePath + AppConfig.appPrefix + "/limitreport/retailerlimitreport.controller.php", formFields);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    protected void onPostExecute(String result) {
        this.populateAgents(result);
    }

    protected void populateAgents(String result) {
        if ((this.progressDialog != null) && progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        // Only a false return from the handler lets the reply be read as the agent list.
        if (!ServerResponseHandler.handleServerResponse(result, this.fragment.activity, "")) {
            try {
                // the logged-in agent is always offered first
                this.fragment.agentCodes.add(AppConfig.agentCode);
                this.fragment.agentNames.add("Self (" + AppConfig.agentCode + " )");
                // The self entry is added before parsing, so it survives a reply that is not valid
                // JSON. A reply array of two agents leaves three entries in each list.
                JSONArray agentsJsonArray = new JSONArray(result);
                // Entries are appended to whatever the lists already hold; they are not cleared
                // first.
                for (int i = 0, n = agentsJsonArray.length(); i < n; i++) {
                    // A missing key or non-object element throws JSONException, which ends the
                    // loop; entries added before it remain.
                    JSONObject agentObj = agentsJsonArray.getJSONObject(i);
                    this.fragment.agentCodes.add(agentObj.getString("agentcode"));
                    this.fragment.agentNames.add(agentObj.getString("agentname"));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                // After a parse failure the adapter is still built below, so the spinner shows
                // whatever was collected, at least the self entry.
                AppUtils.showMessage("Sorry! Invalid response data", this.fragment.activity, "Message");
            }
            // The adapter is built over agentNames, so spinner positions follow that list's order,
            // matching agentCodes index for index.
            this.fragment.agentAdapter = new ArrayAdapter<String>(
                    this.fragment.activity,
                    R.layout.spinner_item_view,
                    this.fragment.agentNames);
            this.fragment.agentAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem_view);
            this.fragment.partySpinner.setAdapter(this.fragment.agentAdapter);
        }

    }

    @Override
    protected void onPreExecute() {
        // Shown before doInBackground starts and dismissed in populateAgents once the reply
        // arrives.
        this.progressDialog = AppUtils.showProgress(this.fragment.activity,
                R.layout.custom_dialog);
    }
}
