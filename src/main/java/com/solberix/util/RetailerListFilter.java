package com.solberix.util;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Filters RetailerListAdapter rows by name. It always starts from the full items list rather than
 * the current filtered list.
 */
class RetailerListFilter extends Filter {

	final RetailerListAdapter adapter;

	RetailerListFilter(RetailerListAdapter adapter) {

		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		// NOTE: this function is *always* called from a background thread,
		// and
		// not the UI thread.

		constraint = constraint.toString().toLowerCase(Locale.US);
		FilterResults result = new FilterResults();

		// The full list is read on the background thread and must not be changed during filtering.
		ArrayList<RetailerRecord> listFull = adapter.items;
		final int count = listFull.size();

		final ArrayList<RetailerRecord> filteredResults = new ArrayList<RetailerRecord>(
				count);
		for (int i = 0; i < count; i++) {
			RetailerRecord rp = listFull.get(i);

			String filterable = rp.getName();
			// Lowercasing both sides with Locale.US makes matching case-insensitive and
			// locale-independent. An empty query keeps every row.
			if (filterable.toLowerCase(Locale.US).contains(constraint)) {
				filteredResults.add(rp);
			}
		}

		result.values = filteredResults;
		result.count = filteredResults.size();
		return result;

	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// NOTE: this function is *always* called from the UI thread.
		adapter.filteredItems = (ArrayList<RetailerRecord>) results.values;
		// Tells the ListView to re-read the swapped filteredItems.
		adapter.notifyDataSetChanged();
	}
}
