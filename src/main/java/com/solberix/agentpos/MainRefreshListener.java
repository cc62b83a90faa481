/*
 * On click, asks the main activity's sessionHelper to show its picture chooser.
 */
package com.solberix.agentpos;

import android.view.View;

class MainRefreshListener implements View.OnClickListener {
    final MainActivity activity;

   MainRefreshListener(MainActivity mainActivity) {

        activity = mainActivity;
    }

    public void onClick(View v) {
        activity.sessionHelper.showPictureChooser();
    }
}
