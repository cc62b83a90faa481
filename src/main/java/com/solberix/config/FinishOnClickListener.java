/*
 * Cancels the dialog on OK and, when finishActivity is true, also finishes the context, which must
 * then be an Activity or the cast throws.
 */
package com.solberix.config;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {

	final boolean finishActivity;
	final Context context;

    FinishOnClickListener(boolean finishActivity, Context context) {
	this.finishActivity = finishActivity;
	this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	dialog.cancel();
	if (finishActivity) {
	    ((Activity) context).finish();
	}
    }
}
