/*
 * Shows the retailers an agent can file complaints for and opens ActivityFilecomplaint with the
 * tapped retailer's details. Setup shows a progress dialog and starts RetailerListTask. That task
 * fills the static retailerList and problem tables, builds the adapter and dismisses the dialog.
 * Until the task succeeds, adapter is null and the list shows nothing.
 */
package com.solberix.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.solberix.agentpos.ActivityFilecomplaint;
import com.solberix.agentpos.R;
import com.solberix.config.AppConfig;
import com.solberix.config.AppUtils;
import com.solberix.util.RetailerListAdapter;
import com.solberix.util.RetailerRecord;

import java.util.ArrayList;

import org.json.JSONArray;

public class RetailerListFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Recreated empty in c and appended to by RetailerListTask, so it holds the agent's own entry
	 * followed by the server's retailers.
	 */
	public static ArrayList retailerList;
	/**
	 * Each row is category type code, problem id and category name, filled by RetailerListTask.
	 */
	public static String[][] problemCategories;
	/**
	 * Each row is problem code, id and problem name, filled by RetailerListTask.
	 */
	public static String[][] problemNames;
	public static JSONArray ids;
	public static JSONArray problemIds;
	public static String[] problemTypes;

	Activity activity;
	/**
	 * Shown in d and dismissed by RetailerListTask when its response arrives.
	 */
	ProgressDialog progressDialog;
	ListView listView;
	RetailerListAdapter adapter;

	private EditText filterEditText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
		if (AppConfig.debugMode) {
			System.out.println("debugging: " + " method-onCreateView class-" + getClass().getName());
		}
		return inflater.inflate(R.layout.list_activity, parent, false);
	}

	@Override
	public void c(Bundle state) {
		super.c(state);
		// A fresh list each time, so the task's entries are not appended to an earlier run's.
		RetailerListFragment.retailerList = new ArrayList();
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
		progressDialog = AppUtils.showProgress(activity, R.layout.custom_dialog);
		// The click listener and filter watcher are attached right after the task starts, before
		// its results arrive.
		new RetailerListTask(this).execute();

		listView.setOnItemClickListener(this);
		filterEditText.addTextChangedListener(new RetailerFilterWatcher(this));
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Read from this fragment's adapter at the clicked position.
		RetailerRecord item = (RetailerRecord) adapter.getItem(position);
		Intent intent = new Intent(activity, ActivityFilecomplaint.class);
		// Each field becomes a separate string extra under these keys. The agent's own entry never
		// has setLastSaleDate called in the shown code.
		intent.putExtra("retailername", item.getName());
		intent.putExtra("location", item.getLocation());
		intent.putExtra("blockstatus", item.getBlockStatus());
		intent.putExtra("retcode", item.getCode());
		intent.putExtra("lastsaledate", item.getLastSaleDate());
		intent.putExtra("branchcode", item.getBranchCode());
		startActivity(intent);
	}

}
