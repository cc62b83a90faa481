/*
 * Runs the credit-limit check for one retailer off the UI thread, then decides where the agent
 * goes next. onPreExecute shows a progress dialog, and doInBackground records the retailer code
 * and position and posts the agent code to the server. onPostExecute dismisses the dialog and acts
 * on the reply. A CONTINUE reply, or the Continue button on a message dialog, opens
 * UpdateRetailerAct with the recorded code and position; a reply containing EXIT only shows its
 * message.
 */
package com.solberix.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.solberix.agentpos.R;
import com.solberix.agentpos.UpdateRetailerAct;
import com.solberix.config.AppConfig;
import com.solberix.config.AppUtils;
import com.solberix.config.ServerResponseHandler;
import com.solberix.network.HttpFormPoster;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class CreditLimitTask extends AsyncTask {

    private ProgressDialog progressDialog;
    /**
     * prepareAndFetch sets this in the background. After completion, handleResult and
     * ContinueDialogListener read it to build the UpdateRetailerAct extras.
     */
    String retCode;
    int position;
    final CreditLimitAdapter adapter;

    public CreditLimitTask(CreditLimitAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    protected String fetchCreditLimit() {

        // If posting throws, the exception is printed and this empty string is returned, so
        // handleResult still receives a non-null reply.
        String retVal = new String();
        try {
            HttpFormPoster poster =  new HttpFormPoster(adapter.activity);

            // create a list to store HTTP parameters
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(
                    2);

            // Only the agent code is posted; retCode and position stay local for the navigation
            // after the reply.
            params.add(new BasicNameValuePair("agentcode", AppConfig.agentCode));

            String url = "https://" + AppConfig.serverHost + AppConfig.basePath + AppConfig.appPrefix + "/creditlimitcontroller" + ".php";
            retVal = poster.postForm(url, params);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return retVal;
    }

    protected String prepareAndFetch(String ...params) {

        publishProgress();
        retCode = params[0];
        // params[1] must be an integer string; CreditLimitClickListener supplies it with
        // String.valueOf.
        position =  Integer.parseInt(params[1]);
        return fetchCreditLimit();

    }

    protected void handleResult(String result) {

        if (progressDialog != null && progressDialog.isShowing()
                ) {
            progressDialog.dismiss();
        }

        // Replies for which handleServerResponse returns true are left to it; only the rest are
        // handled below.
        if (!ServerResponseHandler.handleServerResponse(result, adapter.activity, "")) {

            if (result.equalsIgnoreCase("CONTINUE")) {

                Intent updateRetIntent = new Intent(adapter.activity, UpdateRetailerAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("retcode", retCode);
                bundle.putString("position", String.valueOf(position));
                updateRetIntent.putExtras(bundle);
                adapter.activity.startActivity(updateRetIntent);

            } else {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(adapter.activity);
                alertDialogBuilder.setTitle("Agent Message");
                alertDialogBuilder.setCancelable(false);
                if (result.contains("EXIT")) {

                    // Only the text before the first "##" is shown, so "Limit reached##EXIT"
                    // displays "Limit reached".
                    String msg = result.split("##")[0];
                    alertDialogBuilder.setMessage(msg);
                    alertDialogBuilder.setPositiveButton("OK", new DismissDialogListener(this));
                    alertDialogBuilder.show();

                } else {
                    alertDialogBuilder.setMessage(result);
                    // Any other reply is shown in full, and its Continue button leads to the same
                    // UpdateRetailerAct screen as a CONTINUE reply.
                    alertDialogBuilder.setPositiveButton("Continue", new ContinueDialogListener(this));
                    alertDialogBuilder.show();

                }

            }

        }


    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast relies on execute being given a String array, as CreditLimitClickListener does.
        return prepareAndFetch((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        // before making http calls
        progressDialog = AppUtils.showProgress(adapter.activity, R.layout.custom_dialog);
    }

}
