/*
 * Shows a message from the intent extras with a back button and a go button. A message containing
 * "EXIT" hides the go button and shows only the text before the first "##", so "Update the
 * app##EXIT" shows "Update the app"; any other message is shown whole and the go button gets
 * OpenUpdateRetailerListener.
 */
package com.solberix.agentpos;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class AgentMessage extends Activity {

	TextView messageView;
	Button goButton;
	String message;
	ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_agent_message);
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(new AgentMessageCloseListener(this));
		message = getIntent().getExtras().get("message").toString();
		messageView = (TextView) findViewById(R.id.txt_msg);
		goButton = (Button) findViewById(R.id.btn_go);
		if (message.contains("EXIT")) {
			goButton.setVisibility(View.INVISIBLE);
			String[] messages = message.split("##");
			messageView.setText(messages[0]);
		} else {
			goButton.setVisibility(View.VISIBLE);
			messageView.setText(message);
			goButton.setOnClickListener(new OpenUpdateRetailerListener(this));
		}
	}
}
