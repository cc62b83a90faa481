/*
 * Posts the agent's code, name, branch code and brand with type pending, then shows the returned
 * HTML in the fragment's WebView. The progress dialog from onPreExecute is dismissed on an error
 * reply, and also right after the HTML is handed to the WebView. It can be dismissed again through
 * DismissingWebViewClient when the page finishes. Each dismiss first checks that the dialog is
 * still showing.
 */
package com.solberix.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.widget.Toast;

import com.solberix.agentpos.R;
import com.solberix.config.AppConfig;
import com.solberix.config.AppUtils;
import com.solberix.config.ServerResponseHandler;
import com.solberix.network.HttpFormPoster;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class PendingReportTask extends AsyncTask<Void, Void, String> {
	
	private final PendingComplaintsFragment owner;
	/**
	 * Package-private so DismissingWebViewClient can close it when the page finishes loading.
	 */
	ProgressDialog progressDialog;
	
	PendingReportTask(PendingComplaintsFragment owner) {
		this.owner = owner;
	}

	@Override
	protected String doInBackground(Void... params) {
		
		return fetchPendingReport(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showPendingReport(result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = AppUtils.showProgress(owner.activity, R.layout.custom_dialog);
	}

	/**
	 * Returns the reply body as HTML text, or an empty string if any exception is thrown while
	 * building or sending the request.
	 */
	protected String fetchPendingReport(Void... params) {
		publishProgress();
		String resultHTML = "";
		try {
		  HttpFormPoster poster = new HttpFormPoster(owner.activity);
	      ArrayList<NameValuePair> postInputs = new ArrayList<NameValuePair>(2);
	      postInputs.add(new BasicNameValuePair("agentcode", AppConfig.agentCode));
	      postInputs.add(new BasicNameValuePair("agentname", AppConfig.agentName));
	      postInputs.add(new BasicNameValuePair("branchcode", AppConfig.branchCode));
	      postInputs.add(new BasicNameValuePair("brand", AppConfig.brand));
	      postInputs.add(new BasicNameValuePair("type", "pending"));
	      String postURL = "https://" + AppConfig.serverHost + AppConfig.basePath + AppConfig.appPrefix + "/retailersComplaints/pandingreport_agentpos.php";
	      resultHTML = poster.postForm(postURL, postInputs);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return resultHTML;
	}
	
	protected void showPendingReport(String serverResponse) {
		boolean handledError = ServerResponseHandler.handleServerResponse(serverResponse, owner.activity, "");
		if (handledError) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} else {
		  owner.webView = (WebView) owner.rootView.findViewById(R.id.webView);
		  // Installed before loading, so links clicked in the report also open in this WebView.
		  owner.webView.setWebViewClient(new DismissingWebViewClient(this));
		  if(serverResponse != "") {
			owner.pendingHtml = serverResponse;
			// The base URL makes relative links and resources in the HTML resolve under the
			// retailersComplaints directory on the configured host.
			owner.webView.loadDataWithBaseURL("https://" + AppConfig.serverHost + AppConfig.basePath + AppConfig.appPrefix + "/retailersComplaints/", owner.pendingHtml, "text/html", "UTF-8", null);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		  } else {
			Toast.makeText(owner.activity, "Contact to branch office.", Toast.LENGTH_SHORT).show();
		  }
	    }

	}
}
