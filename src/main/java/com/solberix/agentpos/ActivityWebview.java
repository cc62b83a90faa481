/*
 * Displays a titled page in a WebView, loading either a URL or an inline HTML string from the
 * intent extras, with a blocking progress dialog while content loads. The page history and the
 * stored htmlData let the back key move within the page before the screen closes.
 */
package com.solberix.agentpos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solberix.config.AppConfig;
import com.solberix.config.AppUtils;

public class ActivityWebview extends Activity {

	private String url;
	private String title;
	private WebView webView;
	private TextView titleView;
	ProgressDialog loadingDialog;
	private ImageView backButton;
	private String htmlData = "";

	@Override
	public void onBackPressed() {
		// Back only navigates inside the page when the web view has focus and history; otherwise
		// the activity closes.
		if (webView.isFocused() && webView.canGoBack()) {
			// Inline HTML has no URL to return to, so the original HTML is reloaded instead of
			// stepping back.
			if (url.isEmpty()) {
				webView.loadDataWithBaseURL(
						"https://" + AppConfig.serverHost + AppConfig.basePath + AppConfig.appPrefix,
						htmlData, "text/html", "UTF-8", null);
			} else {
				webView.goBack();
			}
		} else {
			super.onBackPressed();
			finish();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_activity_webview);
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageView) findViewById(R.id.img_backbtn);
		backButton.setOnClickListener(new WebviewCloseListener(this));
		// The loading dialog is shown before any content loads; it is dismissed here for inline
		// HTML, or when there is nothing to load.
		loadingDialog = AppUtils.showProgress(this, R.layout.custom_dialog);
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
		url = bundle.getString("url");
		titleView.setText(title);
		webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new ProgressWebViewClient(this));
		// A non-empty URL takes priority; htmlData is only consulted when url is empty.
		if (!url.isEmpty()) {
			webView.loadUrl(url);
		} else if (!"".equals(bundle.getString("htmlData"))) {
			htmlData = bundle.getString("htmlData");
			// The base URL is built from AppConfig so relative links in the HTML resolve against
			// the app's server path.
			webView.loadDataWithBaseURL(
					"https://" + AppConfig.serverHost + AppConfig.basePath + AppConfig.appPrefix,
					htmlData, "text/html", "UTF-8", null);
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} else {
			loadingDialog.dismiss();
			Toast.makeText(this, "Contact to branch office.", Toast.LENGTH_SHORT).show();
		}
		if (AppConfig.debugMode) {
			Log.i("debugging-AwebView", url);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_webview, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the close item is handled here; every other item goes to the default handling,
		// whose result is returned.
		boolean executed = true;
		if (item.getItemId() == R.id.itm_awClose) {
			finish();
		} else {
			executed = super.onOptionsItemSelected(item);
		}
		return executed;
	}
}
