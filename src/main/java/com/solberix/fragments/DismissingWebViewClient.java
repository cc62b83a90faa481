/*
 * Closes the pending-report task's progress dialog once the WebView finishes a page, and keeps
 * link navigation inside the same WebView.
 */
package com.solberix.fragments;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebViewClient that dismisses a progress dialog after it loads.
 */
final class DismissingWebViewClient extends WebViewClient {
	final PendingReportTask pendingTask;

	DismissingWebViewClient(PendingReportTask pendingTask) {
		this.pendingTask = pendingTask;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (pendingTask.progressDialog != null && pendingTask.progressDialog.isShowing()) {
			pendingTask.progressDialog.dismiss();
		}
	}
	
	@Override
	  public boolean shouldOverrideUrlLoading(WebView view, String url) {
		 // Loads the link in this same WebView and returns true to mark the URL as handled here.
		 view.loadUrl(url);
		 return true;
	  }
}
