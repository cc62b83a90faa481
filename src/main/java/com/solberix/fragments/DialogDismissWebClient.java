/*
 * WebView client tied to a StatusLoadTask: it closes that task's progress dialog when a page
 * finishes and keeps link navigation inside the same WebView.
 */
package com.solberix.fragments;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DialogDismissWebClient extends WebViewClient {

    final StatusLoadTask statusTask;

    DialogDismissWebClient(final StatusLoadTask statusTask) {
        this.statusTask = statusTask;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        if (this.statusTask.progressDialog != null && this.statusTask.progressDialog.isShowing())
            this.statusTask.progressDialog.dismiss();
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Loading the URL here and returning true keeps every clicked link in this view.
        view.loadUrl(url);
        return true;
    }
}
