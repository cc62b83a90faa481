/*
 * Fetches the retailer limit report for the chosen date range and agent and opens it as HTML.
 * onPreExecute shows a progress dialog, and the background step posts a form to
 * retailerlimitreport.controller.php. The form carries step 2, the logged-in agent code,
 * submitform, both dates and the selected agent's code. onPostExecute closes the dialog. When
 * ServerResponseHandler returns false, it starts ActivityWebview with the reply as htmlData, an
 * empty url and a fixed title.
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

class LimitReportTask extends AsyncTask<Void, Void, String> {
    final LimitReportFragment fragment;
    private ProgressDialog progressDialog;
    
    LimitReportTask(LimitReportFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    protected String doInBackground(Void... params) {
        this.publishProgress();
        return this.fetchLimitReport(params);
    }

    
    protected String fetchLimitReport(Void... params) {
        // Any exception while reading the fields or posting leaves this empty and only prints the
        // stack trace.
        String result = "";
        try {
            HttpFormPoster poster = new HttpFormPoster(this.fragment.activity);
            List<NameValuePair> formFields = new ArrayList<NameValuePair>(2);
            formFields.add(new BasicNameValuePair("step", "2"));
            formFields.add(new BasicNameValuePair("agentcode", AppConfig.agentCode));
            formFields.add(new BasicNameValuePair("submitform", "yes"));
            String fromDate = this.fragment.fromDateEdit.getText().toString();
            String[] fromDateStr = fromDate.split("/");
            // Converts day/month/year into day-month-year for the server: parts 12, 11 and the
            // year become "12-11-" plus the year. Text without three parts throws, and the catch
            // absorbs it.
            fromDate = fromDateStr[0] + "-" + fromDateStr[1] + "-"
                    + fromDateStr[2];
            formFields.add(new BasicNameValuePair("fromdate", fromDate));
            String toDate = this.fragment.toDateEdit.getText().toString();
            String[] toDateStr = toDate.split("/");
            toDate = toDateStr[0] + "-" + toDateStr[1] + "-"
                    + toDateStr[2];
            formFields.add(new BasicNameValuePair("todate", toDate));
            // The selected position indexes agentCodes directly. With nothing selected it is -1,
            // get throws, and the result stays empty.
            int agentListPos = this.fragment.partySpinner.getSelectedItemPosition();
            String agentCode = (String)this.fragment.agentCodes.get(agentListPos);
            formFields.add(new BasicNameValuePair("agcode", agentCode));
            result = poster.postForm(
                    "https://" + AppConfig.serverHost + AppConfig.basePath +
                    AppConfig.appPrefix + "/limitreport/retailerlimitreport.controller.php", 
                    formFields);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }


    @Override
    protected void onPostExecute(String result) {
        this.showLimitReport(result);
    }
    
    protected void showLimitReport(String result) {
        // Checks for a missing or already closed dialog before dismissing it.
        if ( (this.progressDialog != null) && progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // A false return means the handler did not deal with the reply itself, so the reply is
        // treated as the report's HTML.
        if (!ServerResponseHandler.handleServerResponse(result, this.fragment.activity, "")) {

            Intent intent = new Intent(this.fragment.activity, ActivityWebview.class);
            
            Bundle bundle = new Bundle();
            bundle.putString("title", "Retailers Limit Report");
            bundle.putString("url", "");
            bundle.putString("htmlData", result);
            intent.putExtras(bundle);
            this.fragment.activity.startActivity(intent);
        }
            
    }
    
    @Override
    protected void onPreExecute() {
        // Runs before doInBackground, so the dialog is showing while the post is in flight.
        this.progressDialog = AppUtils.showProgress(this.fragment.activity,
                R.layout.custom_dialog);
    }
}
