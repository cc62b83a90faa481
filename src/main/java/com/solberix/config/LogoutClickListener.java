/*
 * On OK, finishes the given activity and then cancels the logout dialog shown by
 * AppUtils.showLogoutDialog.
 */
package com.solberix.config;

import android.app.Activity;
import android.content.DialogInterface;

final class LogoutClickListener implements DialogInterface.OnClickListener {

	final Activity activity;

	LogoutClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		dialog.cancel();
	}

}
