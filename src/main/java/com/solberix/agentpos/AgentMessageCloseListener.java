/*
 * Closes the agent message screen when the bound view is clicked, by finishing that activity.
 */
package com.solberix.agentpos;

import android.view.View;

class AgentMessageCloseListener implements View.OnClickListener {
    final AgentMessage activity;

    AgentMessageCloseListener(AgentMessage agentMessage) {
        activity = agentMessage;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
