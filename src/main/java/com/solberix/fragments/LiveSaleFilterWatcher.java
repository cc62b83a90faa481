/*
 * Hands LiveSaleListFragment's adapter field to ListFilterWatcher, read again at each keystroke,
 * so an adapter loaded later still gets filtered.
 */
package com.solberix.fragments;

import android.widget.Filterable;

/**
 * The filter field of LiveSaleListFragment.
 */
class LiveSaleFilterWatcher extends ListFilterWatcher {
	final LiveSaleListFragment fragment;

	LiveSaleFilterWatcher(LiveSaleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	Filterable listAdapter() {
		return fragment.adapter;
	}
}
