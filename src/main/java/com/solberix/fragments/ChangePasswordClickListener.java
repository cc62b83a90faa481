/*
 * Handles a click on the change-password form: when the fragment's validateInputs() returns true
 * it starts a new ChangePasswordTask, and otherwise the click does nothing.
 */
package com.solberix.fragments;

import android.view.View;

class ChangePasswordClickListener implements View.OnClickListener {
	final ChangePasswordFragment fragment;
	ChangePasswordClickListener(ChangePasswordFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		if (this.fragment.validateInputs()) {
		new ChangePasswordTask(fragment).execute();
		}
	}

}
