/*
 * Closes the web view screen when the bound view is clicked, by finishing that activity.
 */
package com.solberix.agentpos;

import android.view.View;

class WebviewCloseListener implements View.OnClickListener {
    final ActivityWebview activity;

   WebviewCloseListener(ActivityWebview activityWebview) {
        activity = activityWebview;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
