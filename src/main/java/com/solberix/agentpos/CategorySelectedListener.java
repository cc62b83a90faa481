/*
 * Refreshes the problem spinner whenever a complaint category is chosen, using the problem count
 * given at construction.
 */
package com.solberix.agentpos;

import android.view.View;
import android.widget.AdapterView;

import com.solberix.fragments.RetailerListFragment;

class CategorySelectedListener implements AdapterView.OnItemSelectedListener {
    final ActivityFilecomplaint activity;
    final int problemCount;
   CategorySelectedListener(ActivityFilecomplaint activityFilecomplaint, int problemCount) {
        activity = activityFilecomplaint;
        this.problemCount = problemCount;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The old adapter is removed first, so problems of the previous category are not shown
        // while the new list is built.
        activity.problemSpinner.setAdapter(null);
        activity.categoryIndex = parent.getSelectedItemPosition();
        // The selected label is matched against RetailerListFragment.problemCategories to get the
        // category code passed to populateProblemSpinner.
        int categoryCode = activity.findCategoryCode(RetailerListFragment.problemCategories.length, activity.categoryItems.get(activity.categoryIndex));
        activity.populateProblemSpinner(categoryCode, problemCount);
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
