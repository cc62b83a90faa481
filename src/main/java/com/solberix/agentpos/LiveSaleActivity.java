/*
 * Shows one live sale summary: login id, name, purchase, PWT, coupon and receivable amounts arrive
 * as string extras and are copied into text views unchanged. The activity is its own click
 * listener and closes when the back image is tapped.
 */
package com.solberix.agentpos;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class LiveSaleActivity extends Activity implements View.OnClickListener {

	private TextView loginIdView;
	private TextView nameView;
	private TextView purchaseAmountView;
	private TextView pwtAmountView;
	private TextView coupanAmountView;
	private TextView receivableView;
	private ImageView backButton;
	private TextView pageTitle;

	/**
	 * Binds the views of the live sale screen.
	 */
	private void bindViews() {
		pageTitle = (TextView) findViewById(R.id.page_title);
		loginIdView = (TextView) findViewById(R.id.et_loginId);
		nameView = (TextView) findViewById(R.id.et_name);
		purchaseAmountView = (TextView) findViewById(R.id.et_purchageAmt);
		pwtAmountView = (TextView) findViewById(R.id.et_PWTAmt);
		coupanAmountView = (TextView) findViewById(R.id.et_coupanAmt);
		receivableView = (TextView) findViewById(R.id.et_receivable);
		backButton = (ImageView) findViewById(R.id.img_back);
	}

	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener, so any other id is ignored.
		if (v.getId() == R.id.img_back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_live_sale);
		// bindViews must run before any setText below, since the view fields start out null.
		bindViews();
		pageTitle.setText("Live Sale");
		Bundle bundle = getIntent().getExtras();
		// The extra keys, spelled as they are here (such as "PurchageAmount" and "CoupanAmt"),
		// must match the sending screen's keys exactly.
		loginIdView.setText(bundle.getString("LoginId"));
		nameView.setText(bundle.getString("Name"));
		purchaseAmountView.setText(bundle.getString("PurchageAmount"));
		pwtAmountView.setText(bundle.getString("PWTAmount"));
		coupanAmountView.setText(bundle.getString("CoupanAmt"));
		receivableView.setText(bundle.getString("Receivable"));
		backButton.setOnClickListener(this);
	}
}
