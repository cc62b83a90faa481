/*
 * Loads the agent list for the limit report in the background and fills the owning fragment's
 * party spinner with it. onPreExecute shows a progress dialog, and fetchAgentList posts the agent
 * code to the server on a worker thread. populateAgentSpinner then runs with the reply on the UI
 * thread and dismisses the dialog before it parses anything. Parsed codes and names go into two
 * lists held by LimitReportFragment, and the spinner adapter then displays the names.
 */
package com.solberix.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;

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

class AgentListTask extends AsyncTask<Void, Void, String> {
	
	/**
	 * Fragment that supplies the activity for the dialog and the request, and that receives the
	 * parsed agent lists, adapter and spinner setup.
	 */
	private final LimitReportFragment owner;
	private ProgressDialog progressDialog;
	
	AgentListTask(LimitReportFragment owner) {
		this.owner = owner;
	}

	@Override
	protected String doInBackground(Void... params) {
		
		return fetchAgentList(params);
	}

	@Override
	protected void onPostExecute(String result) {
		populateAgentSpinner(result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = AppUtils.showProgress(owner.activity, R.layout.custom_dialog);
	}

	/**
	 * Returns the raw reply body. If building or sending the request throws, it returns an empty
	 * string, because the exception is only printed.
	 */
	protected String fetchAgentList(Void... params) {
		publishProgress();
		String response = "";
		try {
		  HttpFormPoster poster = new HttpFormPoster(owner.activity);
	      ArrayList<NameValuePair> postInputs = new ArrayList<NameValuePair>(2);
	      postInputs.add(new BasicNameValuePair("step", "1"));
	      postInputs.add(new BasicNameValuePair("agentcode", AppConfig.agentCode));
	      String postURL = "https://" + AppConfig.serverHost + AppConfig.basePath + AppConfig.appPrefix + "/limitreport/retailerlimitreport.controller.php";
	      response = poster.postForm(postURL, postInputs);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return response;
	}
	
	protected void populateAgentSpinner(String serverResponse) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// When the handler returns true, the reply is not parsed and the spinner keeps whatever
		// adapter it already had.
		boolean handledError = ServerResponseHandler.handleServerResponse(serverResponse, owner.activity, "");
		if (!handledError) {
		  try {
		    JSONArray arr = new JSONArray(serverResponse);
		    for (int i = 0, count = arr.length(); i < count; i++) {
			  JSONObject obj = arr.getJSONObject(i);
			  // Codes and names are appended in step, so the name at spinner position i belongs to
			  // the code at index i. The lists are not cleared first, so each run appends to them
			  // again.
			  owner.agentCodes.add(obj.getString("agentcode"));
			  owner.agentNames.add(obj.getString("agentname"));
		    }
		  } catch (JSONException ex) {
			ex.printStackTrace();
			AppUtils.showMessage("Sorry! Invalid response data", owner.activity, "Message");
		  }
		  // The adapter is built even after a JSON failure, so the spinner shows any agents parsed
		  // before the bad element.
		  owner.agentAdapter = new ArrayAdapter<String>(owner.activity, R.layout.spinner_item_view, owner.agentNames);
		  owner.agentAdapter.setDropDownViewResource(R.layout.spinner_dropdownitem_view);
		  owner.partySpinner.setAdapter(owner.agentAdapter);
	    }
	}
}
