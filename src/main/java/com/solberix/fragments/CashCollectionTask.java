/*
 * Requests the agent's cash-collection report for the date range entered in PayLedgerFragment and
 * opens it in ActivityWebview. doInBackground reads and reformats both date fields, then posts
 * them with the agent code. onPostExecute hands the raw response body to the web view activity as
 * HTML data when ServerResponseHandler does not flag an error.
 */
package com.solberix.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.solberix.agentpos.ActivityWebview;
import com.solberix.agentpos.R;
import com.solberix.config.AppConfig;
import com.solberix.config.AppUtils;
import com.solberix.config.ServerResponseHandler;
import com.solberix.network.HttpFormPoster;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class CashCollectionTask extends AsyncTask<Void, Void, String> {
	final PayLedgerFragment fragment;
	private ProgressDialog progressDialog;

	CashCollectionTask(PayLedgerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		publishProgress();
		String response = new String();
		try {
			HttpFormPoster httpFormPoster = new HttpFormPoster(fragment.activity);
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(2);
			params.add(new BasicNameValuePair("agentcode", AppConfig.agentCode));
			String fromdate = fragment.fromDate.getText().toString();
			// The field holds DD/MM/YYYY as written by PayLedgerFragment and the date listeners.
			// The three parts are rejoined with hyphens, so the date is sent as DD-MM-YYYY. Text
			// with fewer than three parts throws inside the try, and the empty response is
			// returned.
			String[] fromdateArray = fromdate.split("/");
			String sfromdate = fromdateArray[0] + "-" + fromdateArray[1] + "-" + fromdateArray[2];
			params.add(new BasicNameValuePair("fromdate", sfromdate));
			String todate = fragment.toDate.getText().toString();
			// The end date is converted the same way as the start date, and the two are sent as
			// entered, without being compared.
			String[] todateArray = todate.split("/");
			String stodate = todateArray[0] + "-" + todateArray[1] + "-" + todateArray[2];
			params.add(new BasicNameValuePair("todate", stodate));
			response = httpFormPoster.postForm("https://" + AppConfig.serverHost
					+ AppConfig.basePath + AppConfig.appPrefix + "/apos_cashcollection.php",
					params);
		} catch (Exception ex) {
			// Any failure here, including a malformed date field, leaves response empty for
			// onPostExecute to pass to ServerResponseHandler.
			ex.printStackTrace();
		}
		return response;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = AppUtils.showProgress(fragment.activity, R.layout.custom_dialog);
	}

	protected void onPostExecute(String response) {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		boolean error = ServerResponseHandler.handleServerResponse(response, fragment.activity, "");
		if (!error) {
			Intent intent = new Intent(fragment.activity, ActivityWebview.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", "Cash Collection");
			// ActivityWebview receives the report body itself under htmlData, with an empty url
			// string beside it.
			bundle.putString("url", "");
			bundle.putString("htmlData", response);
			intent.putExtras(bundle);
			fragment.activity.startActivity(intent);
		}
	}
}
