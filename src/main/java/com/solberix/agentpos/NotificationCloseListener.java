/*
 * Closes the notification dialog activity when the bound view is clicked, by finishing it.
 */
package com.solberix.agentpos;

import android.view.View;

class NotificationCloseListener implements View.OnClickListener {
    final NotificationDialogAct activity;
    NotificationCloseListener(NotificationDialogAct notificationDialogAct) {
        activity = notificationDialogAct;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
