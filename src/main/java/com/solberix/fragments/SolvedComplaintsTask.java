/*
 * Fetches solved complaints for the chosen date range and retailer agent, then opens the reply as
 * HTML. onPreExecute shows a progress dialog. The background step posts a form to
 * solvedComplaint_agentpos.php with both dates, the logged-in agent's name and code, the selected
 * agent's code as ret_agentcode, branch code, brand and type "solved". onPostExecute closes the
 * dialog. When ServerResponseHandler returns false, it starts ActivityWebview with the reply as
 * htmlData, an empty url and a fixed title.
 */
package com.solberix.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.solberix.agentpos.ActivityWebview;
import com.solberix.agentpos.R;
import com.solberix.network.HttpFormPoster;
import com.solberix.config.AppConfig;
import com.solberix.config.AppUtils;
import com.solberix.config.ServerResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class SolvedComplaintsTask extends AsyncTask<Void, Void, String> {
    final SolvedComplaintsFragment fragment;
    private ProgressDialog progressDialog;
    
    SolvedComplaintsTask(SolvedComplaintsFragment fragment) {
        this.fragment = fragment;
    }
    

    protected String doInBackground(Void... params) {
        this.publishProgress();
        return this.fetchSolvedComplaints(params);
    }

    
    protected String fetchSolvedComplaints(Void...params) {
        // Any exception while reading fields or posting leaves this empty, with only a printed
        // stack trace.
        String result = "";
        try {
            HttpFormPoster poster = new HttpFormPoster(this.fragment.activity);
            List<NameValuePair> formFields = new ArrayList<NameValuePair>(2);
            String fromDateString = this.fragment.fromDateEdit.getText().toString();
            String[] fromDateTokens = fromDateString.split("/");
            // Turns day/month/year into day-month-year: parts 12, 11 and the year become "12-11-"
            // plus the year. Text without three parts throws and is caught below.
            String fromdate = fromDateTokens[0] + "-" + fromDateTokens[1] + "-"
                    + fromDateTokens[2];
            formFields.add(new BasicNameValuePair("fromdate", fromdate));
            String toDateString = this.fragment.toDateEdit.getText().toString();
            String[] toDateTokens = toDateString.split("/");
            String todate = toDateTokens[0] + "-" + toDateTokens[1] + "-"
                    + toDateTokens[2];
            formFields.add(new BasicNameValuePair("todate", todate));
            formFields.add(new BasicNameValuePair("agentname", AppConfig.agentName));
            formFields.add(new BasicNameValuePair("agentcode", AppConfig.agentCode));
            // The spinner position indexes agentCodes, which LoadAgentsTask fills in spinner
            // order. Position -1, with nothing selected, throws and leaves the result empty.
            String agentCode = (String)this.fragment.agentCodes.get(this.fragment.partySpinner.getSelectedItemPosition());
            formFields.add(new BasicNameValuePair("ret_agentcode", agentCode));
            formFields.add(new BasicNameValuePair("branchcode", AppConfig.branchCode));
            formFields.add(new BasicNameValuePair("brand", AppConfig.brand));
            // The literal "solved" is sent as the type field.
            formFields.add(new BasicNameValuePair("type", "solved"));
            result = poster.postForm("https://" + AppConfig.serverHost
                    + AppConfig.basePath + AppConfig.appPrefix + "/retailersComplaints/solvedComplaint_agentpos.php", formFields);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    
    protected void onPostExecute(String result) {
        this.showSolvedComplaints(result);
    }

    
    protected void showSolvedComplaints(String result) {
        // Checks for a missing or already closed dialog before dismissing it.
        if ((this.progressDialog != null) && progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // A false return means the handler left the reply alone, so it is shown as HTML.
        if (!ServerResponseHandler.handleServerResponse(result, this.fragment.activity, "")) {

            Intent i = new Intent(this.fragment.activity, ActivityWebview.class);
            
            Bundle bundle = new Bundle();
            bundle.putString("title", "Retailers Solved Complaints");
            bundle.putString("url", "");
            bundle.putString("htmlData", result);
            i.putExtras(bundle);
            this.fragment.activity.startActivity(i);
        }

    }

    
    @Override
    protected void onPreExecute() {
        // Runs before doInBackground, so the dialog is visible while the post runs.
        this.progressDialog = AppUtils.showProgress(this.fragment.activity,
                R.layout.custom_dialog);
    }
}
