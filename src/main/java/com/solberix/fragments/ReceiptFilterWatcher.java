/*
 * Hands ReceiptListFragment's adapter field to ListFilterWatcher at each text change; while that
 * field is still null, typing filters nothing.
 */
package com.solberix.fragments;

import android.widget.Filterable;

/**
 * The filter field of ReceiptListFragment.
 */
class ReceiptFilterWatcher extends ListFilterWatcher {
	final ReceiptListFragment fragment;

	ReceiptFilterWatcher(ReceiptListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	Filterable listAdapter() {
		return fragment.adapter;
	}
}
