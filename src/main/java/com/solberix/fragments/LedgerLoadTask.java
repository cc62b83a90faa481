/*
 * Fetches the payment ledger for the fragment's date range and shows it. onPreExecute shows a
 * progress dialog, and fetchLedger posts the agent code and both date texts on a worker thread.
 * showLedger runs on the UI thread to dismiss the dialog, switch to the result layout and fill it.
 * The reply is four sections joined by #@#: an opening balance, receipt rows, sale rows and a
 * total. The receipt and sale sections are parsed in that order into one list of
 * PaymentLedgerEntry rows.
 */
package com.solberix.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.solberix.agentpos.R;
import com.solberix.config.AppConfig;
import com.solberix.config.AppUtils;
import com.solberix.config.ServerResponseHandler;
import com.solberix.network.HttpFormPoster;
import com.solberix.util.PaymentLedgerAdapter;
import com.solberix.util.PaymentLedgerEntry;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LedgerLoadTask extends AsyncTask<Void, Void, String> {
	
	private final LedgerFragment owner;
	private ProgressDialog progressDialog;
	
	LedgerLoadTask(LedgerFragment owner) {
		this.owner = owner;
	}

	@Override
	protected String doInBackground(Void... params) {
		
		return fetchLedger(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showLedger(result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = AppUtils.showProgress(owner.activity, R.layout.custom_dialog);
	}

	/**
	 * Dates are sent exactly as shown in the fields, as day/month/year. Any exception leaves the
	 * empty-string result.
	 */
	protected String fetchLedger(Void... params) {
		publishProgress();
		String response = "";
		try {
		  HttpFormPoster poster = new HttpFormPoster(owner.activity);
	      ArrayList<NameValuePair> postInputs = new ArrayList<NameValuePair>(2);
	      postInputs.add(new BasicNameValuePair("agentcode", AppConfig.agentCode));
	      postInputs.add(new BasicNameValuePair("fromdate", owner.fromDateField.getText().toString()));
	      postInputs.add(new BasicNameValuePair("todate", owner.toDateField.getText().toString()));
	      String postURL = "https://" + AppConfig.serverHost + AppConfig.basePath + AppConfig.appPrefix + "/apos_pmtledger.php";
	      response = poster.postForm(postURL, postInputs);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return response;
	}
	
	protected void showLedger(String serverResponse) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		boolean handledError = ServerResponseHandler.handleServerResponse(serverResponse, owner.activity, "");
		if (!handledError) {
		  // The layout switches before the reply is checked, so an invalid reply still shows the
		  // empty result view. The back button in LedgerFragment switches it back.
		  owner.topLayout.setVisibility(View.GONE);
		  owner.bottomLayout.setVisibility(View.VISIBLE);
		  owner.submitButton.setVisibility(View.GONE);
		  JSONObject obj;
		  // A reply "A#@#B#@#C#@#D" splits into four parts. "A#@#B#@#C#@#" gives only three,
		  // because split drops trailing empty strings, and it is rejected.
		  String[] pmtLedgerSplitted = serverResponse.split("#@#");
		  if(pmtLedgerSplitted.length != 4) {
			  AppUtils.showMessage("Sorry! Invalid Response data", owner.activity, "Error Message");
		  } else {
				try {
				  // Only the first object of the first section is read, for its openbal value. A
				  // parse failure leaves the opening balance text unchanged.
				  JSONArray arr = new JSONArray(pmtLedgerSplitted[0]);
				  obj = arr.getJSONObject(0);
				  ((TextView) owner.activity.findViewById(R.id.open_bal)).setText(obj.getString("openbal"));
				} catch (JSONException ex) {
				  ex.printStackTrace();
				}
				owner.ledgerRows = new ArrayList<PaymentLedgerEntry>();
				owner.ledgerRows.clear();
				// Each section has its own try, so a bad receipt section still lets sale rows
				// load. Rows added before a failing element stay in the list.
				try {
				  JSONArray arr = new JSONArray(pmtLedgerSplitted[1]);
				  for(int i = 0, count = arr.length(); i < count; i++) {
					PaymentLedgerEntry  rowObj = new PaymentLedgerEntry();
					obj = arr.getJSONObject(i);
					rowObj.setDateInfo("Recvd\nOn::" + obj.getString("recd_date"));
					rowObj.setSaleAmount("Amt Rec'd : " + obj.getString("amt_recd"));
					rowObj.setPwtAmount("Recpt No. : " + obj.getString("recpt_no"));
					// Receipt rows carry no receivable or received amounts, so those columns stay
					// blank.
					rowObj.setReceivableAmount("");
					rowObj.setReceivedAmount("");
					rowObj.setNetBalance("\u20B9" + obj.getString("netBal")); // rupee sign.
					owner.ledgerRows.add(rowObj);
				  }
				} catch (JSONException ex) {
				ex.printStackTrace();
				}
				// Sale rows follow all receipt rows in the list and are not merged with them by
				// date.
				try {
				  JSONArray arr = new JSONArray(pmtLedgerSplitted[2]);
				  for(int i = 0, count = arr.length(); i < count; i++) {
					PaymentLedgerEntry  rowObj = new PaymentLedgerEntry();
					obj = arr.getJSONObject(i);
					rowObj.setDateInfo("Sale\nDate::" + obj.getString("saleDate"));
					rowObj.setSaleAmount("Sale Amt : " + obj.getString("saleAmt"));
					rowObj.setPwtAmount("Pwt Amt : " + obj.getString("pwtAmt"));
					rowObj.setReceivableAmount("Amt Rec'ble : " + obj.getString("amtRecvl"));
					rowObj.setReceivedAmount("Amt Rec'd : " + obj.getString("amtReceived"));
					rowObj.setNetBalance("\u20B9" + obj.getString("netBal")); // rupee sign.
					owner.ledgerRows.add(rowObj);
				  }
				} catch (JSONException ex) {
				ex.printStackTrace();
				}
				// The adapter gets the combined list, and the fourth part is then shown as the
				// total exactly as received, without parsing.
				owner.ledgerAdapter = new PaymentLedgerAdapter(owner.activity, owner.ledgerRows);
				owner.ledgerList.setAdapter(owner.ledgerAdapter);
				((TextView) owner.activity.findViewById(R.id.tv_total)).setText(pmtLedgerSplitted[3]);
		  }
	    }
	}
}
