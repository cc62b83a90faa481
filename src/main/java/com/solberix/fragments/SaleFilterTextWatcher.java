/*
 * Points ListFilterWatcher at SaleListFragment's salesAdapter field, read on each change; a null
 * field makes typing a no-op until the sales arrive.
 */
package com.solberix.fragments;

import android.widget.Filterable;

/**
 * The filter field of SaleListFragment.
 */
class SaleFilterTextWatcher extends ListFilterWatcher {
	final SaleListFragment fragment;

	SaleFilterTextWatcher(SaleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	Filterable listAdapter() {
		return fragment.salesAdapter;
	}
}
