/*
 * Shows the retailer current status page, fetched by StatusLoadTask, in a WebView as soon as setup
 * in d runs. Views are found through the activity stored in c, so c must run before d. The
 * fragment's layout must also already be attached for the header lookup.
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

/**
 * Shows the retailer current status in a WebView.
 */
public class StatusFragment extends android.support.v4.app.n {
	WebView webView;
	
	private RelativeLayout topHeader;
	String htmlContent = "";
	Activity activity;

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_activity_webview, container, false);
	}

	@Override
	public void a(Activity activity) {
		super.a(activity);
	}

	@Override
	public void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);
		// Used by StatusLoadTask for its dialog, request, WebView lookup and toast.
		activity = b();
	}

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		topHeader = (RelativeLayout) activity.findViewById(R.id.top_header);
		topHeader.setVisibility(View.GONE);
		new StatusLoadTask(this).execute();
	}
}
