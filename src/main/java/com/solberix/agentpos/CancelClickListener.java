/*
 * On click, sets result code 5 and then finishes the complaint screen, so the activity that
 * launched it receives that code.
 */
package com.solberix.agentpos;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ActivityFilecomplaint activity;

    CancelClickListener(ActivityFilecomplaint activityFilecomplaint) {
        activity = activityFilecomplaint;
    }

    public void onClick(View v) {
        activity.setResult(5);
        activity.finish();  // closing the activity
    }
}
