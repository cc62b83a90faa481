package com.solberix.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Filterable;

/**
 * Filters a fragment's list adapter as the text of its filter field changes; the adapter may not
 * be loaded yet.
 */
abstract class ListFilterWatcher implements TextWatcher {

	abstract Filterable listAdapter();

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Null until the list has loaded; text typed before then filters nothing, and this watcher
		// does not apply it again later.
		Filterable adapter = listAdapter();
		if (adapter != null) {
			adapter.getFilter().filter(s);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
