/*
 * Fetches the retailers and complaint problem lists for the agent and publishes them into
 * RetailerListFragment's static fields. doInBackground posts the action, brand, agent code and
 * branch code. onPostExecute dismisses the fragment's progress dialog and checks the response with
 * ServerResponseHandler. It then adds the agent's own entry followed by each retailer, fills the
 * problem tables from parallel JSON arrays, and sets a new RetailerListAdapter on the fragment's
 * list.
 */
package com.solberix.fragments;

import android.os.AsyncTask;

import com.solberix.config.AppConfig;
import com.solberix.config.AppUtils;
import com.solberix.config.ServerResponseHandler;
import com.solberix.network.HttpFormPoster;
import com.solberix.util.RetailerListAdapter;
import com.solberix.util.RetailerRecord;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RetailerListTask extends AsyncTask<Void, Void, String> {
	final RetailerListFragment fragment;

	RetailerListTask(RetailerListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected String doInBackground(Void... params) {
		return fetchRetailers();
	}

	/**
	 * Runs on the background thread. Any exception while building or sending the request is
	 * printed and the empty response is returned, which ServerResponseHandler then judges.
	 */
	protected String fetchRetailers() {
		String response = "";
		try {
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("action", "getRetailers"));
			nameValuePairs.add(new BasicNameValuePair("brand", AppConfig.brand));
			nameValuePairs.add(new BasicNameValuePair("agentcode", AppConfig.agentCode));
			nameValuePairs.add(new BasicNameValuePair("branchcode", AppConfig.branchCode));
			HttpFormPoster httpFormPoster = new HttpFormPoster(fragment.activity);
			response = httpFormPoster.postForm(
					"https://" + AppConfig.serverHost + AppConfig.basePath + AppConfig.appPrefix
							+ "/retailersComplaints/fileRetailerComplaints.php",
					nameValuePairs);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return response;
	}

	protected void onPostExecute(String response) {
		// The dialog is dismissed before the response is checked, so it closes on errors too.
		AppUtils.dismissProgress(fragment.progressDialog);

		boolean error = ServerResponseHandler.handleServerResponse(response, fragment.activity, "");
		if (!error) {

			JSONArray retailerArray;
			JSONObject retailerData;
			try {
				// the agent itself is always the first entry
				RetailerRecord retailerListBean = new RetailerRecord();
				retailerListBean.setCode(AppConfig.agentCode);
				retailerListBean.setBranchCode(AppConfig.branchCode);
				retailerListBean.setBlockStatus(AppConfig.block);
				retailerListBean.setLocation(AppConfig.city);
				// For example, agent code A1 yields " Self ( A1) ", the same bracket format used
				// for each retailer below.
				retailerListBean.setName(" Self ( " + AppConfig.agentCode + ") ");
				RetailerListFragment.retailerList.add(retailerListBean);
				JSONArray retailers = new JSONArray(response);
				// The response is an array whose first object holds every list read below.
				retailerData = retailers.getJSONObject(0);
				retailerArray = retailerData.getJSONArray("retailerList");
				for (int index = 0; index < retailerArray.length(); index++) {
					JSONObject eachRetailer = retailerArray.getJSONObject(index);
					RetailerRecord retailerRecord = new RetailerRecord();
					retailerRecord.setCode(eachRetailer.getString("agentcode"));
					retailerRecord.setLocation(eachRetailer.getString("city"));
					retailerRecord.setLastSaleDate(eachRetailer.getString("lastsaledate"));
					retailerRecord.setBranchCode(eachRetailer.getString("branchcode"));
					retailerRecord.setBlockStatus(eachRetailer.getString("block"));
					// The name is the agent name followed by the code in brackets, matching the
					// format of the agent's own entry.
					retailerRecord.setName(eachRetailer.getString("agentname") + " ( "
							+ eachRetailer.getString("agentcode") + ") ");
					RetailerListFragment.retailerList.add(retailerRecord);
				}
				JSONArray problemTypeArray = retailerData.getJSONArray("Problem_type_array");
				// Sized to the type array, so both sides of the loop condition give the same
				// bound.
				RetailerListFragment.problemTypes = new String[problemTypeArray.length()];
				JSONArray categoryTypeCodes = retailerData.getJSONArray("Problem_category_id");
				RetailerListFragment.problemIds = retailerData.getJSONArray("Problem_id");
				JSONArray categoryNames = retailerData.getJSONArray("Problem_category_name");
				// One row per Problem_id entry, three columns wide.
				RetailerListFragment.problemCategories = new String[RetailerListFragment.problemIds
						.length()][3];
				JSONArray problemCodes = retailerData.getJSONArray("Problem__id");
				RetailerListFragment.ids = retailerData.getJSONArray("id");
				JSONArray problemNameArray = retailerData.getJSONArray("Problem_name");
				// Rows follow Problem__id, a separate key from the Problem_id used above.
				RetailerListFragment.problemNames = new String[problemCodes.length()][3];
				for (int index = 0; (index < problemTypeArray.length())
						& (index < RetailerListFragment.problemTypes.length); index++) {
					RetailerListFragment.problemTypes[index] = problemTypeArray.getString(index);
				}
				// The three arrays are read at the same index. If Problem_category_id or
				// Problem_category_name is shorter than Problem_id, getString throws, the
				// invalid-data message is shown and the tables stay partly filled.
				for (short index = 0; index < RetailerListFragment.problemIds.length(); index++) {
					RetailerListFragment.problemCategories[index][0] = categoryTypeCodes
							.getString(index);
					RetailerListFragment.problemCategories[index][1] = RetailerListFragment.problemIds
							.getString(index);
					RetailerListFragment.problemCategories[index][2] = categoryNames
							.getString(index);
				}
				// The same pairing applies to problem names: code, id and name come from three
				// arrays indexed together, bounded by Problem__id.
				for (short i = 0; i < problemCodes.length(); i++) {
					RetailerListFragment.problemNames[i][0] = problemCodes.getString(i);
					RetailerListFragment.problemNames[i][1] = RetailerListFragment.ids.getString(i);
					RetailerListFragment.problemNames[i][2] = problemNameArray.getString(i);
				}
				// The adapter is created only here, after all tables are filled; any JSONException
				// above skips it.
				fragment.adapter = new RetailerListAdapter(fragment.activity, RetailerListFragment.retailerList);
				fragment.listView.setAdapter(fragment.adapter);
			} catch (JSONException e) {
				AppUtils.showMessage("Sorry! Invalid response data", fragment.activity, "Message");
				e.printStackTrace();
			}
		}
	}
}
