/*
 * Feeds a list view with RetailerRecord rows showing name, location and a readable block status,
 * and supports name filtering through RetailerListFilter. items keeps the full list, and
 * filteredItems, which starts as the same list, is what every row method reads. The filter
 * replaces filteredItems and triggers a refresh.
 */
package com.solberix.util;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.solberix.agentpos.R;

import java.util.ArrayList;

public class RetailerListAdapter extends BaseAdapter implements Filterable {

	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * Full list that RetailerListFilter always searches, so each query starts from every retailer.
	 */
	ArrayList items;
	
	ArrayList filteredItems = null;
	
	private RetailerListFilter filter = new RetailerListFilter(this);

	public RetailerListAdapter(Activity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
		this.filteredItems = items;
	}

	@Override
	public int getCount() {
		if (filteredItems.size() <= 0)
			return 0;

		return filteredItems.size();
	}

    @Override
    public Filter getFilter()
    {
        return filter;
    }

    @Override
	public Object getItem(int location) {
		return filteredItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		if (convertView == null)
			convertView = inflater.inflate(R.layout.listview, null);

		if (getCount() == 0)
			Log.d("filter Retailer List:", "Count " + getCount());
		else {
			TextView txtRetName = (TextView) convertView.findViewById(R.id.tv_retname);
			TextView txtLocation = (TextView) convertView.findViewById(R.id.rt_location);
			TextView txtBlkStatus =  (TextView) convertView.findViewById(R.id.rt_blockstatus);

			// position indexes the filtered list that getCount reported.
			RetailerRecord retRec = (RetailerRecord) filteredItems.get(position);

			txtRetName.setText(retRec.getName());
			txtLocation.setText("Location: "+ retRec.getLocation());
			String blkSt = "";
			// Status codes match after trimming, but case-sensitively. N, T, S and Y map to
			// labels; any other code, lowercase included, leaves the label empty and the row shows
			// "Block Status : ".
			if (retRec.getBlockStatus().trim().equals("N")) {
				blkSt = "Working (OK)";
			} else if (retRec.getBlockStatus().trim().equals("T")) {
				blkSt = "Temporary Blocked";
			} else if (retRec.getBlockStatus().trim().equals("S")) {
				blkSt = "Automatic Blocked";
			} else if (retRec.getBlockStatus().trim().equals("Y")) {
				blkSt = "Permanent Blocked";
			}
			txtBlkStatus.setText("Block Status : " + blkSt);

		}

		return convertView;
	}

}
