/*
 * Fetches the agent's current account status from the server on a background thread and writes the
 * returned figures into the owning AgentStatusFragment's text views. onPreExecute shows a progress
 * dialog, and doInBackground posts the agent code and returns the raw response text. onPostExecute
 * then dismisses the dialog, lets ServerResponseHandler judge the response, and parses it as a
 * JSON array whose first object carries the nine fields shown.
 */
package com.solberix.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.solberix.agentpos.R;
import com.solberix.config.AppConfig;
import com.solberix.config.AppUtils;
import com.solberix.config.ServerResponseHandler;
import com.solberix.network.HttpFormPoster;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AgentStatusTask extends AsyncTask<Void, Void, String> {
	/**
	 * Holds only what AppUtils.showProgress returned, which is why onPostExecute checks it for
	 * null before dismissing.
	 */
	private ProgressDialog progressDialog;
	final AgentStatusFragment owner;

	AgentStatusTask(final AgentStatusFragment owner) {
		this.owner = owner;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		publishProgress();
		String response = "";
		try {
			HttpFormPoster httpFormPoster = new HttpFormPoster(owner.activity);
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(2);
			params.add(new BasicNameValuePair("agentcode", AppConfig.agentCode));
			response = httpFormPoster.postForm("https://" + AppConfig.serverHost
					+ AppConfig.basePath + AppConfig.appPrefix + "/agent_current_status.php",
					params);
		} catch (Exception ex) {
			// Any failure while building or sending the request leaves response as the empty
			// string, which then goes to ServerResponseHandler like any other reply.
			ex.printStackTrace();
		}
		return response;
	}

	@Override
	protected void onPreExecute() {
		// onPreExecute runs before doInBackground, so the dialog is up for the whole request.
		progressDialog = AppUtils.showProgress(owner.activity, R.layout.custom_dialog);
	}

	protected void onPostExecute(String response) {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		// A true result means the response counted as an error, and no view is updated.
		boolean error = ServerResponseHandler.handleServerResponse(response, owner.activity, "");
		if (!error) {
			try {
				// Only element 0 is read. An empty array, a non-array body or a missing key throws
				// JSONException, and any views set before the failing key keep their new text.
				JSONArray statusArray = new JSONArray(response);
				JSONObject statusObj = statusArray.getJSONObject(0);

				owner.depositView.setText(statusObj.getString("deposit"));
				owner.stdCreditLimitView.setText(statusObj.getString("std_cr_lt"));
				owner.distCreditLimitView.setText(statusObj.getString("dist_cr_lt"));
				owner.collectionAmountView.setText(statusObj.getString("coll_amt"));
				owner.availableStdCreditLimitView.setText(statusObj.getString("avl_stdlmt"));
				owner.currentBalanceView.setText(statusObj.getString("curr_bal"));
				owner.noOfDaysView.setText(statusObj.getString("no_of_days"));
				owner.payPeriodView.setText(statusObj.getString("pay_period"));
				owner.noOfCounterView.setText(statusObj.getString("no_of_counter"));
			} catch (JSONException e) {
				AppUtils.showMessage("Sorry! Invalid response data", owner.activity, "Message");
				e.printStackTrace();
			}
		}
	}
}
