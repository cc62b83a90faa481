/*
 * Shows the agent's pending complaints report as HTML in a WebView, loaded as soon as the
 * fragment's setup in d runs. The view returned from a is kept in rootView so that d and
 * PendingReportTask can find the header and WebView in it. This requires a to run before d.
 */
package com.solberix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.solberix.agentpos.R;

public class PendingComplaintsFragment extends android.support.v4.app.n {
	
	WebView webView;
	private RelativeLayout topHeader;
	String pendingHtml = "";
	Activity activity;
	View rootView = null;
	
	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_activity_webview, container, false);
		return rootView;
	}

	@Override
	public void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);
		// Supplies the context for PendingReportTask's dialog, request and toast.
		activity = b();
	}

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		topHeader = (RelativeLayout) rootView.findViewById(R.id.top_header);
		topHeader.setVisibility(View.GONE);
		new PendingReportTask(this).execute();
	}
}
