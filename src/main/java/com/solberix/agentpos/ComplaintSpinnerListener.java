/*
 * Handles a selection on one of the complaint activity's spinners. It empties the problem-category
 * and problem spinners, then has the activity refill the categories for the chosen entry, passing
 * the lengths of RetailerListFragment's static problemIds and ids arrays.
 */
package com.solberix.agentpos;

import android.view.View;
import android.widget.AdapterView;

import com.solberix.fragments.RetailerListFragment;

class ComplaintSpinnerListener implements AdapterView.OnItemSelectedListener {
	final ActivityFilecomplaint complaintActivity;
    
    ComplaintSpinnerListener(ActivityFilecomplaint activity){
    	this.complaintActivity = activity;
    }
    
	
    
    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
    	// Adds one to the zero-based selected index, so the first entry is passed as 1.
    	int selected = parent.getSelectedItemPosition()+1;
                
        //Reset both the spinner
        this.complaintActivity.problemCategorySpinner.setAdapter(null);
        this.complaintActivity.problemSpinner.setAdapter(null);
        
        complaintActivity.populateCategorySpinner(selected, RetailerListFragment.problemIds.length(), RetailerListFragment.ids.length());
        
    }
    
     
    
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
};
