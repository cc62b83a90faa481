/*
 * Shows the text passed in the starting intent's message extra in an alert layout, with an OK
 * button handled by NotificationCloseListener.
 */
package com.solberix.agentpos;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

/**
 * Alert dialog for incoming notification
 */
public class NotificationDialogAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_message);

        TextView messageView = (TextView) findViewById(R.id.txt_message);
        Button okButton = (Button) findViewById(R.id.btn_alert_ok);

        // Expects the intent to carry extras with a message string; onCreate reads it once and
        // does not update it later.
        Bundle bundle = getIntent().getExtras();
        String alertmessage = bundle.getString("message");

        messageView.setText(alertmessage);
        okButton.setOnClickListener(new NotificationCloseListener(this));
    }
}
