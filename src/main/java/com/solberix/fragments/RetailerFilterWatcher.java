/*
 * Hands RetailerListFragment's adapter field to ListFilterWatcher, read afresh on every change, so
 * a list loaded after typing began is still filtered.
 */
package com.solberix.fragments;

import android.widget.Filterable;

/**
 * The filter field of RetailerListFragment.
 */
class RetailerFilterWatcher extends ListFilterWatcher {
	final RetailerListFragment fragment;

	RetailerFilterWatcher(RetailerListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	Filterable listAdapter() {
		return fragment.adapter;
	}
}
