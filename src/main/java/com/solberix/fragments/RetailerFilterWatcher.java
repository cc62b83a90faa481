package com.solberix.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the list of RetailerListFragment as the text of its filter field changes.
 */
class RetailerFilterWatcher implements TextWatcher {
	final RetailerListFragment fragment;

	RetailerFilterWatcher(RetailerListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (fragment.adapter != null) {
			fragment.adapter.getFilter().filter(s);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
