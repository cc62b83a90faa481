/*
 * Menu handler that shows a new live sale list fragment in the main container and marks the first
 * navigation item as the current page.
 */
package com.solberix.agentpos;

import android.view.View;

import com.solberix.fragments.LiveSaleListFragment;

class LimitUpdateMenuListener implements View.OnClickListener {
    final MainActivity activity;

    LimitUpdateMenuListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(View v) {
        LiveSaleListFragment listFragment = new LiveSaleListFragment();
        activity.fragmentManager = activity.f();
        activity.fragmentManager.a().a(R.id.container, listFragment).a();

        // updating highlight
        for (int i = 0; i < activity.navigationView.getMenu().size(); i++)
            activity.navigationView.getMenu().getItem(i).setChecked(false);

        // Every item is unchecked first, so only item 0 stays highlighted.
        activity.navigationView.getMenu().getItem(0).setChecked(true);
        // refreshTitle is called after pageTitle is set, so the new title is the one shown.
        activity.pageTitle = activity.getString(R.string.option_limitUpdate);
        activity.refreshTitle();
    }
}
