/*
 * Shows the agent's retailers from the shared Loginclass.retailers list with a text filter and,
 * when a row is tapped, fetches that retailer's live-sale figures through LiveSaleTask. Views are
 * looked up through the host activity rather than the inflated view, and the adapter is built
 * directly over the shared list. fetchLiveSale is the network call LiveSaleTask runs off the main
 * thread.
 */
package com.solberix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.solberix.agentpos.Loginclass;
import com.solberix.agentpos.R;
import com.solberix.config.AppConfig;
import com.solberix.network.HttpFormPoster;
import com.solberix.util.CreditLimitAdapter;
import com.solberix.util.RetailerEntry;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LiveSaleListFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Set from b() in c, and used for view lookups, the adapter and HttpFormPoster.
	 */
	Activity activity;
	CreditLimitAdapter adapter;
	private ListView listView;
	private EditText filterEditText;
	private android.support.v4.app.x fragmentManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
		if (AppConfig.debugMode) {
			System.out.println("debugging: " + "method-onCreateView class-" + getClass().getName());
		}
		return inflater.inflate(R.layout.list_activity, parent, false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void c(Bundle state) {
		super.c(state);
		this.activity = b();
	}

	private void bindViews() {
		// Lookups go through the activity, so they find these ids only once this fragment's layout
		// is part of the activity's view hierarchy.
		listView = (ListView) activity.findViewById(R.id.list);
		filterEditText = (EditText) activity.findViewById(R.id.et_listFilter);
	}

	@Override
	public void d(Bundle state) {
		super.d(state);
		bindViews();
		filterEditText.requestFocus();
		this.fragmentManager = this.d();
		// The adapter wraps Loginclass.retailers itself, the same list ReceiptListFragment uses.
		// LiveSaleFilterWatcher receives this fragment and can reach the adapter through this
		// package-visible field.
		adapter = new CreditLimitAdapter(activity, Loginclass.retailers, "LIVE_UPDATE_LIMT", false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		filterEditText.addTextChangedListener(new LiveSaleFilterWatcher(this));
	}

	@Override
	public void j() {
		super.j();
		Log.d("Fragment 1", "onResume");
	}

	@Override
	public void i() {
		super.i();
		// Notifying the existing adapter makes its rows reflect the current contents of the shared
		// list without building a new adapter.
		adapter.notifyDataSetChanged();
		Log.d("Fragment 1", "onStart");
	}

	@Override
	public void k() {
		super.k();
		Log.d("Fragment 1", "onPause");
	}

	@Override
	public void l() {
		super.l();
		Log.d("Fragment 1", "onStop");
	}

	@Override
	public void m() {
		super.m();
		Log.d("Fragment 1", "onDestroyView");
	}

	@Override
	public void n() {
		super.n();
		Log.d("Fragment 1", "onDestroy");
	}

	@Override
	public void p() {
		super.p();
		Log.d("Fragment 1", "onDetach");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the ListView's own adapter at the clicked position, so it matches
		// the row as displayed.
		RetailerEntry retailer = (RetailerEntry) parent.getAdapter().getItem(position);
		// The retailer code is the single execute argument, which LiveSaleTask reads as
		// retailerCode[0].
		new LiveSaleTask(this).execute(retailer.getRetailerCode());
	}

	/**
	 * Called on LiveSaleTask's background thread; posts the agent code with the given retailer
	 * code. Any exception is printed and the empty string is returned, which the task then passes
	 * to ServerResponseHandler.
	 */
	protected String fetchLiveSale(String retailerCode) {
		String response = "";
		try {
			HttpFormPoster httpFormPoster = new HttpFormPoster(activity);
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(2);
			params.add(new BasicNameValuePair("agentcode", AppConfig.agentCode));
			params.add(new BasicNameValuePair("retailercode", retailerCode));
			response = httpFormPoster.postForm("https://" + AppConfig.serverHost
					+ AppConfig.basePath + AppConfig.appPrefix + "/apos_ret_livesale.php",
					params);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return response;
	}
}
