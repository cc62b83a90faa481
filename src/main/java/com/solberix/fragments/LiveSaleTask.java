/*
 * Loads one retailer's live-sale summary and opens LiveSaleActivity with it. doInBackground
 * delegates the request to LiveSaleListFragment.fetchLiveSale, using the first execute argument.
 * onPostExecute dismisses the progress dialog, checks the response with ServerResponseHandler, and
 * copies six fields of the first JSON object into the activity's extras.
 */
package com.solberix.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.solberix.agentpos.LiveSaleActivity;
import com.solberix.agentpos.R;
import com.solberix.config.AppUtils;
import com.solberix.config.ServerResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LiveSaleTask extends AsyncTask<String, Void, String> {
	final LiveSaleListFragment fragment;
	private ProgressDialog progressDialog;

	LiveSaleTask(LiveSaleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected String doInBackground(String... retailerCode) {
		// Only the first argument is used; LiveSaleListFragment passes exactly one retailer code.
		return fragment.fetchLiveSale(retailerCode[0]);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = AppUtils.showProgress(fragment.activity, R.layout.custom_dialog);

	}

	@Override
	protected void onPostExecute(String response) {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		boolean error = ServerResponseHandler.handleServerResponse(response, fragment.activity, "");
		if (!error) {
			try {
				JSONArray retailerArray = new JSONArray(response);
				// An empty array, a non-array body or any missing key throws JSONException, so
				// LiveSaleActivity is not started and a message is shown instead.
				JSONObject retailerLiveSaleInfo = retailerArray.getJSONObject(0);
				Intent intent = new Intent(fragment.activity, LiveSaleActivity.class);
				Bundle bundle = new Bundle();
				// The extra keys differ from the JSON keys: "LoginID" is stored as "LoginId" and
				// "PurchageAmt" as "PurchageAmount", so readers of the extras must use these
				// names.
				bundle.putString("LoginId", retailerLiveSaleInfo.getString("LoginID"));
				bundle.putString("Name", retailerLiveSaleInfo.getString("Name"));
				bundle.putString("PurchageAmount", retailerLiveSaleInfo.getString("PurchageAmt"));
				bundle.putString("PWTAmount", retailerLiveSaleInfo.getString("PWTAmount"));
				bundle.putString("CoupanAmt", retailerLiveSaleInfo.getString("CoupanAmt"));
				bundle.putString("Receivable", retailerLiveSaleInfo.getString("Receivable"));
				intent.putExtras(bundle);
				// Started through the fragment with request code 1, so the result is routed to
				// this fragment rather than straight to its activity.
				fragment.startActivityForResult(intent, 1);

			} catch (JSONException e) {
				AppUtils.showMessage("Sorry! Invalid response data", fragment.activity, "Message");
				e.printStackTrace();
			}
		}
	}
}
