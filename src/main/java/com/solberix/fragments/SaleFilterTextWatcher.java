package com.solberix.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the list of SaleListFragment as the text of its filter field changes.
 */
class SaleFilterTextWatcher implements TextWatcher {
	final SaleListFragment fragment;

	SaleFilterTextWatcher(SaleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (fragment.salesAdapter != null) {
			fragment.salesAdapter.getFilter().filter(s);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
