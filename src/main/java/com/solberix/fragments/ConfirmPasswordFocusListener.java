/*
 * On every focus change of the confirm-password field, whether focus is gained or lost, sets the
 * wrapping TextInputLayout's hint to "Confirm Password" and its hint style to retailerLbl.
 */
package com.solberix.fragments;

import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.solberix.agentpos.R;

class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {
	final ChangePasswordFragment owner;
	final TextInputLayout layout;
	ConfirmPasswordFocusListener(ChangePasswordFragment owner, TextInputLayout layout) {
		this.owner = owner;
		this.layout = layout;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		layout.setHint("Confirm Password");
        layout.setHintTextAppearance(R.style.retailerLbl);
			
	}

}
