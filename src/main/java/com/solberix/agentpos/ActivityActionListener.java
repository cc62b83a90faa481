/*
 * Click handler that asks the complaint screen to clear its inputs, using the screen reference
 * given at construction.
 */
package com.solberix.agentpos;

import android.view.View;

class ActivityActionListener implements View.OnClickListener {
    final ActivityFilecomplaint activity;

   ActivityActionListener(ActivityFilecomplaint activityFilecomplaint) {
        activity = activityFilecomplaint;
    }

    public void onClick(View v) {
        activity.clearInputs();
    }
}
