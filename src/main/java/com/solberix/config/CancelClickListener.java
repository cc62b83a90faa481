/*
 * Dismisses the dialog through cancel when the OK button from AppUtils.showMessage is pressed.
 */
package com.solberix.config;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
