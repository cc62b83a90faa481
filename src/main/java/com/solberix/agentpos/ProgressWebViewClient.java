/*
 * Web view client for ActivityWebview that closes its loading dialog when a page finishes and
 * keeps link navigation inside the same web view.
 */
package com.solberix.agentpos;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProgressWebViewClient extends WebViewClient {
    final ActivityWebview activity;

    ProgressWebViewClient(ActivityWebview activityWebview) {
        activity = activityWebview;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
            activity.loadingDialog.dismiss();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loading tells the platform the URL was handled here.
        view.loadUrl(url);
        return true;
    }
}
