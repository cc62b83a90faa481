/*
 * Opens the update retailer screen from the agent message screen, then finishes the message screen
 * so Back does not return to it.
 */
package com.solberix.agentpos;

import android.content.Intent;
import android.view.View;

class OpenUpdateRetailerListener implements View.OnClickListener {
    final AgentMessage activity;

    OpenUpdateRetailerListener(AgentMessage agentMessage) {
        activity = agentMessage;
    }

    public void onClick(View v) {
        Intent openUpdateIntent = new Intent(activity, UpdateRetailerAct.class);
        activity.startActivity(openUpdateIntent);
        activity.finish();
    }
}
