/*
 * Lists the retailers in the shared Loginclass.retailers with a text filter and opens
 * ReceiptActivity for the tapped retailer. Views are found through the host activity, and the
 * adapter is built over the shared list. ReceiptFilterWatcher gets this fragment so it can work
 * with the adapter as the filter text changes.
 */
package com.solberix.fragments;

import android.app.Activity;
import android.content.Intent;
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
import com.solberix.agentpos.ReceiptActivity;
import com.solberix.config.AppConfig;
import com.solberix.util.CreditLimitAdapter;
import com.solberix.util.RetailerEntry;

public class ReceiptListFragment extends Fragment implements AdapterView.OnItemClickListener {
	CreditLimitAdapter adapter;
	private ListView listView;
	/**
	 * Set from b() in c, and used for view lookups, the adapter and the Intent.
	 */
	private Activity activity;
	private EditText filterEditText;
	private android.support.v4.app.x fragmentManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
		if (AppConfig.debugMode) {
			System.out.println("debugging: " + " method-onCreateView class-" + getClass().getName());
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
		listView = (ListView) activity.findViewById(R.id.list);
		filterEditText = (EditText) activity.findViewById(R.id.et_listFilter);
	}

	@Override
	public void d(Bundle state) {
		super.d(state);
		bindViews();
		this.fragmentManager = this.d();
		// Built on the same shared list as LiveSaleListFragment, but with different adapter
		// arguments.
		adapter = new CreditLimitAdapter(activity, Loginclass.retailers, "RECEIPT", true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		filterEditText.addTextChangedListener(new ReceiptFilterWatcher(this));

	}

	@Override
	public void i() {
		super.i();
		// Keeps the rows in step with the current contents of the shared list.
		adapter.notifyDataSetChanged();
		Log.d("Fragment 1", "onStart");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taken from the list view's adapter at the clicked position, so it matches the row as
		// displayed.
		RetailerEntry retailer = (RetailerEntry) parent.getAdapter().getItem(position);
		Log.d("Retailer code", retailer.getRetailerCode());
		Intent intent = new Intent(activity, ReceiptActivity.class);
		Bundle bundle = new Bundle();
		// ReceiptActivity receives the retailer's code and name under these exact keys.
		bundle.putString("RetailerCode", retailer.getRetailerCode());
		bundle.putString("RetailerName", retailer.getRetailerName());
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
