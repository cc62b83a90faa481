/*
 * Records which problem is chosen in the complaint screen's problem spinner.
 */
package com.solberix.agentpos;

import android.view.View;
import android.widget.AdapterView;

import com.solberix.fragments.RetailerListFragment;

class ProductSelectedListener implements AdapterView.OnItemSelectedListener {
    final ActivityFilecomplaint activity;
   ProductSelectedListener(ActivityFilecomplaint activityFilecomplaint) {
        activity = activityFilecomplaint;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The index picks the label from problemItems. findProblemCode then maps that label, over
        // RetailerListFragment.problemNames, to the code later sent as pid.
        activity.problemIndex = adapterView.getSelectedItemPosition();
        activity.problemCode = activity.findProblemCode(RetailerListFragment.problemNames.length, activity.problemItems.get(activity.problemIndex));
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
